/*
 * Runs the article playback screen. It reads the article from the launch extras, or from the
 * service's setNewInfo callback, and hands the text to the presenter, which builds the view. It
 * then reacts to playback callbacks from AudioPlayService, to speed, language and mode changes
 * from AudioProcessObservable, and to EventBus events. The static single-sentence range and
 * position in AudioInitUtil are shared with other code, so they are reset before each article
 * loads. Listening time builds up in the service's counters between progress ticks and, once past
 * 15 minutes, shows the sign-in banner. onCreate registers the listeners and onDestroy unregisters
 * them, unbinds and cancels the presenter.
 */
package com.pelmebex.voaenglish.audio.ui.activity

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.ServiceConnection
import android.media.MediaPlayer
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.SeekBar

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.pelmebex.common.ui.activity.MvpBaseActivity
import com.pelmebex.common.utils.AlertDialogUtils
import com.pelmebex.common.utils.AppUtil
import com.pelmebex.common.utils.DateTimeUtil
import com.pelmebex.common.utils.DoublePressed
import com.pelmebex.common.utils.PermissionChecker
import com.pelmebex.common.utils.SharedPreferencesHelper
import com.pelmebex.voaenglish.R
import com.pelmebex.voaenglish.audio.frame.presenter.AudioPresenter
import com.pelmebex.voaenglish.audio.frame.view.AudioView
import com.pelmebex.voaenglish.audio.frame.view.GotoMenu
import com.pelmebex.voaenglish.audio.ui.service.AudioInitUtil
import com.pelmebex.voaenglish.audio.ui.service.AudioPlayInfo
import com.pelmebex.voaenglish.audio.ui.service.AudioPlayService
import com.pelmebex.voaenglish.databinding.ActivityAudioBinding
import com.pelmebex.voaenglish.event.CpEvent
import com.pelmebex.voaenglish.event.JingTingEvent
import com.pelmebex.voaenglish.event.PrintEvent
import com.pelmebex.voaenglish.main.frame.view.MainView
import com.pelmebex.voaenglish.main.observable.AudioProcessData
import com.pelmebex.voaenglish.main.observable.AudioProcessObservable
import com.pelmebex.voaenglish.main.ui.activity.DownloadDialogActivity
import com.pelmebex.voaenglish.main.ui.activity.MainActivity
import com.pelmebex.voaenglish.manager.FavoriteManager
import com.pelmebex.voaenglish.manager.PDialogManager
import com.pelmebex.voaenglish.manager.SignInManager
import com.wkq.base.utils.AlertUtil
import com.wkq.net.model.VoaInfo

import java.util.Observable
import java.util.Observer
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AudioActivity : MvpBaseActivity<AudioView, AudioPresenter, ActivityAudioBinding>(),
                      View.OnClickListener, AudioPlayService.AudioCallBack, Observer,
                      SeekBar.OnSeekBarChangeListener {

    /**
     * Checked by unBindService, which clears it before unbinding, so a second call does not unbind
     * again.
     */
    var mHasBoundService = false
    /**
     * Every use goes through a safe call, so callbacks and onResume do nothing with the service
     * while this is null, including after unBindService.
     */
    var mBindService: AudioPlayService? = null
    var mServiceConnection: ServiceConnection? = null
    /**
     * Set only from updateAudioPlayState; onCpEvent reads it to decide whether playback must be
     * toggled off before leaving.
     */
    var isAudioPlaying = false
    /**
     * Becomes true on the first report of playing and is never set back to false in this class.
     */
    var isInitAudioPlay = false
    var contentAudio: String? = null
    var audioImgThum: String? = null
    var coverPhoto: String? = null
    /**
     * Holds the last path sent through the playPath callback.
     */
    var notificationPlayAudioPath: String? = ""
    /**
     * True while the reported buffering is at least 30 percent; see bufferingUpdate.
     */
    var bufferEd = false
    /**
     * Read in onCreate and onResume from the key built by DateTimeUtil.getCurrentTime() plus SHOW.
     * When true, the banner stays hidden and resetMediaTime skips the sign-in check.
     */
    var isShowSign = false
    /**
     * Serializes the article and the service list into the preference cache in the curPosition
     * setter.
     */
    var gson = Gson()

    /**
     * Current chapter; every change is stored with the article in the local cache.
     */
    @Volatile
    var curPosition = 0
        set(value) {
            // When presenter.voaInfo is null, only the field changes and nothing is cached. The
            // setter runs on every assignment, including an unchanged value.
            field = value
            val voaInfo = presenter.voaInfo
            if (voaInfo != null) {
                voaInfo.curChapter = value
                // The service holds its own copy of the article; the home screen's bar reads the row there.
                mBindService?.mCurNotifyData?.takeIf { AudioPlayInfo.equals(voaInfo, it) }?.info?.curChapter = value
                // Both the single article and the whole AudioPlayService.voainfos list are
                // rewritten, so both cached copies carry the new chapter.
                SharedPreferencesHelper.getInstance(this)
                        .setValue(MainView.DATA_CACHE_KEY, gson.toJson(voaInfo))
                SharedPreferencesHelper.getInstance(this)
                        .setValue(MainView.DATA_LIST_CACHE_KEY, gson.toJson(AudioPlayService.voainfos))
            }
        }

    override fun changePlayItem(notifyData: AudioPlayInfo?) {
    }

    override fun getLayoutId(): Int = R.layout.activity_audio


    /**
     * The early return after finish() makes sure that no view, presenter or analytics work runs
     * for invalid extras.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Paired with the unregister calls in onDestroy; without them the subscribers and update()
        // would not be called.
        AppUtil.saveRegisterEventBus(this)
        AudioProcessObservable.addObserver(this)
        // Clears the previous article's single-sentence range and position, the same reset that
        // setNewInfo does.
        AudioInitUtil.singleSentenceEndTime = -1L
        AudioInitUtil.singleSentenceStartTime = -1L
        AudioInitUtil.curPosition = 0L

        // Missing extras become empty strings, so the emptiness check below catches them.
        presenter.title = intent.getStringExtra("title") ?: ""
        coverPhoto = intent.getStringExtra("audioImg") ?: ""
        contentAudio = intent.getStringExtra("audioPath") ?: ""
        audioImgThum = intent.getStringExtra("audioImgThum") ?: ""

        // An empty thumbnail falls back to the full cover image.
        if (audioImgThum.isNullOrEmpty()) {
            audioImgThum = coverPhoto
        }
        presenter.text = intent.getStringExtra("text") ?: ""
        presenter.voaInfo = intent.getSerializableExtra("VoaInfo") as VoaInfo?
        presenter.isRecover = intent.getBooleanExtra("isRecover", false)
        presenter.recoverPosition = intent.getIntExtra("recoverPosition", 0)

        // A recoverPosition of 0 or less turns recovery off, so onStartPlay never jumps to chapter
        // 0 or a negative chapter.
        if (presenter.recoverPosition <= 0) {
            presenter.isRecover = false
        }

        if (contentAudio.isNullOrEmpty() || presenter.text.isNullOrEmpty() || presenter.title.isNullOrEmpty()) {
            mvpView.showMessage("AudioActivity 数据异常")
            finish()
            return
        }

        mvpView.initView(presenter.title, contentAudio)

        // The presenter parses the chapter text; the view lists and chapter callbacks depend on
        // this data.
        presenter.getData(this, presenter.text)

        val params = Bundle()
        params.putString("value", "select_article")
        FirebaseAnalytics.getInstance(this).logEvent("select_article", params)


        // The same key is written as true by the banner tap and the close button, so the banner
        // stays hidden for that key.
        isShowSign = SharedPreferencesHelper.getInstance(this)
                .getBoolean("${DateTimeUtil.getCurrentTime()}$SHOW",false)
        if(isShowSign){
            binding.todaySignLl.visibility = View.GONE
        }


    }

    override fun onClick(v: View?) {
        // A null view throws here.
        when (v!!.id) {
            R.id.iv_back -> finish()
            R.id.tv_cp -> LectureActivity.newInstance(this,
                    presenter.voaInfo?.data?.post?.lectureUrl
                            ?: throw  NullPointerException(),
                    presenter.voaInfo?.data?.title ?: "讲义")
            R.id.iv_more -> AudioProcessActivity.newInstance(this, presenter.title)
            R.id.tv_pc -> onCpEvent(CpEvent())
            R.id.share_btn -> mvpView.createShareJpg(this)
            R.id.rl_mode -> {
                // Returns early when DoublePressed reports a repeat within the 1000 ms window, so
                // quick double taps do not switch the mode twice.
                if (DoublePressed.onDoublePressed(false, 1000)) {
                    return
                }
                mvpView.changeMode()
            }
            R.id.rl_play -> mvpView.processPlay()
            R.id.iv_down -> mvpView.processDown()
            R.id.iv_up -> mvpView.processUp()
            R.id.tv_jt -> {
                // The first tap only shows the notice page and stores jingtingShow. Later taps
                // post JingTingEvent and log the analytics event.
                if (!SharedPreferencesHelper.getInstance(this)
                           .getBoolean("jingtingShow", false)) {
                    startActivity(Intent(this, JingtingNoticeActivity::class.java))
                    SharedPreferencesHelper.getInstance(this)
                            .setValue("jingtingShow", true)
                } else {
                    EventBus.getDefault().post(JingTingEvent())

                    val params = Bundle()
                    params.putString("value", "click_nav_intensive_listening")
                    FirebaseAnalytics.getInstance(v.context).logEvent("click_nav_intensive_listening",
                            params)
                }
            }
            // The button's tag carries the VoaInfo and its selected state mirrors the favorite. A
            // null tag does nothing, and the state flips only after the manager call.
            R.id.favorite_btn -> v.tag?.let {
                if (v.isSelected) {
                    FavoriteManager.getInstance().removeFavorited(it as VoaInfo)
                } else {
                    FavoriteManager.getInstance().addFavorited(it as VoaInfo)
                }
                v.isSelected = !v.isSelected
            }
            R.id.today_sign_ll -> {
                // Storing the flag before opening the page keeps the banner hidden when onResume
                // runs on return.
                SharedPreferencesHelper.getInstance(this).setValue("${DateTimeUtil.getCurrentTime()}${SHOW}",true)
                TodaySignActivity.newInstance(this)
            }
            R.id.sign_check_close_btn ->{
                SharedPreferencesHelper.getInstance(this).setValue("${DateTimeUtil.getCurrentTime()}${SHOW}",true)
                binding.todaySignLl.visibility = View.GONE
            }
            R.id.downloadTv -> {
                // The stored value is compared as the string "true". Any other value shows the 4G
                // dialog, and agreeing both starts the download and stores "true", so later taps
                // skip the dialog.
                val value = SharedPreferencesHelper.getInstance(this).getValue("Agree4GDownload")
                when (value) {
                    "true" -> mBindService?.startDownload(null)
                    else -> AlertDialogUtils.show4GTipDialog(this, DialogInterface.OnClickListener { dialog, which ->
                        mBindService?.startDownload(null)
                        SharedPreferencesHelper.getInstance(this).setValue("Agree4GDownload", "true")
                        dialog.dismiss();
                    }, DialogInterface.OnClickListener { dialog, _ ->
                        dialog.dismiss()
                    })
                }
            }
        }
    }




    /**
     * The seek bar is made clickable on every state change, whatever the current buffering level.
     */
    override fun updateAudioPlayState(isPlay: Boolean, playPath: String?) {
        mvpView.setSeekBarClickable(1)
        if (isPlay) {
            isInitAudioPlay = true
        }
        isAudioPlaying = isPlay
        mvpView.showAudioPlayState(isAudioPlaying)
    }

    override fun onCompletion(mp: MediaPlayer) {
    }

    companion object {
        val TODAY_MT_LIMIT = 15L // Today's study time limit, in minutes
        /**
         * TODAY_MT_LIMIT in milliseconds: 15 min = 900,000 ms.
         */
        val TODAY_MT_LIMIT_MS = TimeUnit.MINUTES.toMillis(TODAY_MT_LIMIT)
        /**
         * Suffix of the preference keys that hold the time listened before this session; onResume
         * reads them for the day and for the month.
         */
        val PRE_DAKA = "PRE_DAKA"
        val SHOW = "SHOW"


        /**
         * The extra names must match those read in onCreate; info goes in as a Serializable extra.
         */
        fun newInstance(context: Context, title: String, audioImg: String, audioImgThum: String,
                        audioPath: String, text: String, info: VoaInfo?,
                        isRecover: Boolean,
                        recoverPosition: Int) {
            val intent = Intent()
            intent.setClass(context, AudioActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("audioImg", audioImg)
            intent.putExtra("audioImgThum", audioImgThum)
            intent.putExtra("audioPath", audioPath)
            intent.putExtra("text", text)
            intent.putExtra("VoaInfo", info)
            intent.putExtra("isRecover", isRecover)
            intent.putExtra("recoverPosition", recoverPosition)
            context.startActivity(intent)
        }
    }

    override fun onLoading(loading: Boolean) {
    }

    /**
     * Progress is drawn through runOnUiThread. The wall time since the previous tick is added to
     * both the today and month counters; for example, ticks at 10,000 and 11,500 ms add 1,500 ms
     * to each. When lastResetMediaTime is still 0, only the timestamp is recorded.
     */
    override fun resetMediaTime(curPosition: Long, durPosition: Long) {
        runOnUiThread {
            mvpView.processAudioProcess(curPosition, durPosition)
        }
        val currentTimeMillis = System.currentTimeMillis()
        if ((mBindService?.lastResetMediaTime ?: 0L) > 0L) {
            mBindService?.myTodayUseTime = currentTimeMillis - (mBindService?.lastResetMediaTime ?: 0L) +
                    (mBindService?.myTodayUseTime ?: 0L)
            mBindService?.myMonthUseTime = currentTimeMillis - (mBindService?.lastResetMediaTime ?: 0L) +
                    (mBindService?.myMonthUseTime ?: 0L)
            // Fires once: needCheck is cleared before the banner shows and sign() runs, so later
            // ticks past TODAY_MT_LIMIT_MS do nothing. It is skipped when the banner was already closed
            // today.
            if (!isShowSign && (mBindService?.needCheck ?: false) &&
                    ((mBindService?.myTodayUseTime ?: 0L) > TODAY_MT_LIMIT_MS)) {
                mBindService?.needCheck = false
                runOnUiThread{ binding.todaySignLl.visibility = View.VISIBLE }
                SignInManager.getInstance().sign()
            }
        }
        // Stored on every tick, so each interval is counted once and the next tick measures from
        // here.
        mBindService?.lastResetMediaTime = currentTimeMillis
    }

    /**
     * Only acts in single-sentence ("单句") mode and passes the index shifted by one, so jZPosition
     * 0 reaches processDj as 1.
     */
    override fun changeJz(jZPosition: Int) {
        runOnUiThread {
            if ("单句" == SharedPreferencesHelper.getInstance(this)
                            .getValue("mode")) {
                mvpView.processDj(jZPosition + 1)
            }
        }
    }

    override fun updatePlayPreviousOrNextState(canClickPrevious: Boolean,
                                               canClickNext: Boolean) {

    }

    /**
     * Lets the service read the chapter index held here.
     */
    override fun getCurChapter(): Int {
        return curPosition
    }


    /**
     * Assigns through the property setter, so a chapter set by the service is also cached.
     */
    override fun setCurChapter(pos: Int) {
        curPosition = pos
    }

    /**
     * Loads a different article sent by the service, mirroring onCreate but from AudioPlayInfo and
     * with recovery off. Unlike onCreate, invalid data only shows a message; the view is still
     * initialized.
     */
    override fun setNewInfo(curNotifyData: AudioPlayInfo) {
        super.setNewInfo(curNotifyData)
        AudioInitUtil.singleSentenceEndTime = -1L
        AudioInitUtil.singleSentenceStartTime = -1L
        AudioInitUtil.curPosition = 0L

        presenter.title = curNotifyData.title
        coverPhoto = curNotifyData.img
        contentAudio = curNotifyData.playPath
        audioImgThum = curNotifyData.img
        presenter.text = curNotifyData.chapterText
        presenter.voaInfo = curNotifyData.info
        presenter.mCurNotifyData = curNotifyData
        presenter.isRecover = false
        presenter.recoverPosition = 0

        if (contentAudio.isNullOrEmpty() || presenter.text.isNullOrEmpty() || presenter.title.isNullOrEmpty()) {
            mvpView.showMessage("AudioActivity 数据异常")
        }

        // The view and presenter work is posted to the UI thread.
        runOnUiThread {
            mvpView.initView(presenter.title, contentAudio)

            presenter.getData(this, presenter.text)
        }

    }

    override fun onStartPlay() {
        super.onStartPlay()
        // Jumps to the saved chapter once, then clears the flag so later starts of playback do not
        // jump back.
        if (presenter.isRecover) {
            mvpView.changeChapter(presenter.recoverPosition)
            presenter.isRecover = false
        }
    }

    override fun bufferingUpdate(persent: Int) {
        // 30 percent is the threshold: at 29 the seek bar is disabled, and at 30 it becomes
        // clickable.
        if (persent >= 30) {
            bufferEd = true
            mvpView.setSeekBarClickable(1)
        } else {
            bufferEd = false
            mvpView.setSeekBarClickable(0)
        }

    }

    override fun playPath(playPath: String) {
        notificationPlayAudioPath = playPath
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int,
                                   fromUser: Boolean) {
        // Progress is taken as seconds and stored in milliseconds, so 75 becomes 75,000. The seek
        // is applied only when the touch ends.
        seekToPosition = progress.toLong() * 1000
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    var seekToPosition: Long = 0
    /**
     * Seeks once, on release, to the last value from onProgressChanged, instead of on every drag
     * step.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        mvpView.seekTo(seekToPosition)
    }

    override fun update(o: Observable?, arg: Any?) {
        if (o is AudioProcessObservable) {
            val data = arg as AudioProcessData
            when (data.type) {
                // A speed change is applied only when the sent value equals the float stored under
                // "speed".
                4 -> {
                    val pre = SharedPreferencesHelper.getInstance(this)
                            .getFloat("speed")
                    if (data.data.toFloat() == pre) {
                        mBindService?.setPlaySpeed(data.data.toFloat())
                    }
                }
                1 -> {
                    mvpView.processLanguage()
                }
                // When the current chapter is above 0 and the adapter exists, that chapter's start
                // and end times become the single-sentence range. At chapter 0 the range keeps its
                // previous values.
                2 -> {
                    if (curPosition > 0 && mvpView.mAdapter != null) {
                        AudioInitUtil.singleSentenceStartTime = mvpView.mAdapter!!.getItem(
                                        curPosition).audioEnglishChapterInfo!!.startTime
                                    .toLong()
                        AudioInitUtil.singleSentenceEndTime = mvpView.mAdapter!!.getItem(
                                        curPosition).audioEnglishChapterInfo!!.endTime
                                    .toLong()
                    }
                    mvpView.processMode()
                }
            }
        }
    }


    /**
     * Records the playback position at the moment the read-along page is opened while audio is
     * playing.
     */
    var pausePosition: Long = 0

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPrintEvent(event: PrintEvent) {
        // Shows loading before the presenter starts fetching the PDF.
        mvpView.setLoading(true)
        presenter.getPdf(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGotoMenuEvent(event: GotoMenu) {
        finish()
    }

    /**
     * Pauses playback if needed and opens the read-along page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCpEvent(event: CpEvent) {
        // processPlay toggles playback, so calling it while playing pauses before the read-along
        // page opens.
        if (isAudioPlaying) {
            mvpView.processPlay()
            pausePosition = AudioInitUtil.curPosition
        }
        // Throws if the cover, thumbnail or audio path is null; onCreate and setNewInfo assign all
        // three.
        AudioCpActivity.newInstance(this, presenter.title, coverPhoto!!,
                audioImgThum!!, contentAudio!!,
                presenter.text)
    }

    /**
     * Needs mServiceConnection to be set before the call, because it is unwrapped with !!.
     */
    fun bindService() {
        val intent = Intent(this@AudioActivity, AudioPlayService::class.java)
        bindService(intent, mServiceConnection!!, Context.BIND_AUTO_CREATE)
    }

    /**
     * The references are cleared even when nothing was bound, so later callbacks see no service.
     */
    protected fun unBindService() {
        if (mHasBoundService) {
            mHasBoundService = false
            if (mServiceConnection != null) {
                unbindService(mServiceConnection!!)
            }
        }
        mBindService = null
        mServiceConnection = null
    }

    /**
     * The read word count is saved before the listeners are removed and the service and presenter
     * are released.
     */
    override fun onDestroy() {
        super.onDestroy()
        SignInManager.getInstance().saveReadWordCount();
        AppUtil.saveUnregisterEventBus(this)
        AudioProcessObservable.deleteObserver(this)
        unBindService()
        presenter.cancel()
    }

    override fun jingtingFinish() {
        super.jingtingFinish()
        mvpView.jingTingFinish = true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int,
                                  data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Closing the word page notifies the view. The read-along and intensive listening results
        // act only on RESULT_OK, and the latter opens the share page.
        if (requestCode == TranslateActivity.REQUEST_CODE) {
            mvpView.onWordClose()
        } else if (requestCode == MainActivity.REQUEST_CODE_CP) {
            if (resultCode == Activity.RESULT_OK) {
                mvpView.returnByCp()
            }
        } else if (requestCode == MainActivity.REQUEST_CODE_JINGTING) {
            if (resultCode == Activity.RESULT_OK) {
                JingtingShareActivity.newInstance(this)
            }
        }
    }

    var dialog: Dialog? = null
    /**
     * Shows a dialog only when PDialogManager allows the "audio" dialog. Any earlier dialog is
     * dismissed first. The right button opens the permission settings with the same request code.
     */
    fun showPermissionPerpetual(requestCode: Int) {
        if (PDialogManager.getInstance().isCanShow("audio")) {
            dialog?.dismiss();
            dialog = AlertDialogUtils.showTwoButtonDialog(this@AudioActivity, "取消",
                   "去设置", "你的手机没有授权读写权限,App将无法下载播放音频!",
                    R.color.color_dialog_btn,
                    R.color.color_ffa300,
                  object : AlertDialogUtils.DialogTwoListener {
                       override fun onClickLeft(dialog: Dialog?) {
                           dialog?.dismiss()
                           AlertUtil.showDeftToast(this@AudioActivity,
                                   "无法获取存读取权限,App将无法下载播放音频!")
                       }

                       override fun onClickRight(dialog: Dialog?) {
                           dialog?.dismiss()
                           PermissionChecker.settingPermissionActivity(this@AudioActivity,
                                   requestCode)
                       }
                  })
        }
    }
    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<out String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // This is the storage request code used in onResume. result[0] means all granted and
        // result[1] means denied with "don't ask again".
        if (requestCode == DownloadDialogActivity.REQUEST_CODE_CHECK_FILE_PERMISSIONM) {
            //读写权限申请后回调
            val result = presenter.onRequestPermissionsResult(this@AudioActivity, requestCode,
                    permissions,
                    grantResults)!!
            if (!result[0]) {
                if (result[1]) {//被拒绝并且勾选了不在提示
                    showPermissionPerpetual(requestCode)
                }
            }
        } else if (requestCode == MainActivity.REQUEST_CODE_LAUNCH) {
            // If all permissions are granted, the check runs again. A denial with "don't ask
            // again" shows the settings dialog, and a plain denial asks again.
            val result = presenter.onRequestPermissionsResult(this@AudioActivity, requestCode,
                    permissions, grantResults)!!
            if (result[0]) {//全部授权通过

                checkPermissions()
            } else {
                if (result[1]) {//被拒绝并且勾选了不在提示
                    showPermissionPerpetual(requestCode)
                } else {//普通拒绝
                    checkPermissions()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // A failed storage check only shows a toast here; the result arrives in
        // onRequestPermissionsResult.
        if (!presenter.checkPermissions(this@AudioActivity,
                        DownloadDialogActivity.FILE_PERMISSION,
                        DownloadDialogActivity.REQUEST_CODE_CHECK_FILE_PERMISSIONM)) {
           AlertUtil.showDeftToast(this,"由于您没有授权读写权限,App将无法下载播放音频!")
        }

        isShowSign = SharedPreferencesHelper.getInstance(this)
                .getBoolean("${DateTimeUtil.getCurrentTime()}$SHOW",false)
        if(isShowSign){
            binding.todaySignLl.visibility = View.GONE
        }

        // The counters are seeded from the stored values only while the service's today counter is
        // 0, so running totals are not overwritten on later resumes.
        if (mBindService != null) {
            if (0L == mBindService!!.myTodayUseTime) {
                // 获取本次登录前的今日已听
                mBindService?.myTodayUseTime =
                        SharedPreferencesHelper.getInstance(this)
                                .getLong("${DateTimeUtil.getCurrentTime()}$PRE_DAKA")
                mBindService?.myMonthUseTime =
                        SharedPreferencesHelper.getInstance(this)
                                .getLong("${DateTimeUtil.getCurrentMonthTime()}$PRE_DAKA")
                // Whole minutes from milliseconds, rounded down: 540,000 ms gives 9.
                mBindService?.myTodayMinute =
                        TimeUnit.MILLISECONDS.toMinutes(mBindService?.myTodayUseTime ?: 0L)
                                .toInt()
                // If the limit is already passed or the banner was closed, needCheck is turned
                // off, so resetMediaTime will not show the banner this session.
                if ((mBindService?.myTodayUseTime ?: 0L) > TODAY_MT_LIMIT_MS || isShowSign) {
                    mBindService?.needCheck = false
                }
            }
        }
    }

    /**
     * Requests both storage permissions under the launch code, whose result is handled in
     * onRequestPermissionsResult.
     */
    fun checkPermissions() {
        presenter.checkPermissions(this@AudioActivity, permissionsREAD,
                MainActivity.REQUEST_CODE_LAUNCH)
    }


    var permissionsREAD = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /**
     * Dismisses any earlier dialog before showing this one, and shows it only when PDialogManager
     * allows it. Neither button opens settings; the left one also shows a message.
     */
    fun showPermission(needList: List<String>, requestCode: Int) {
        if (PDialogManager.getInstance().isCanShow()) {
            dialog?.dismiss()
            dialog = AlertDialogUtils.showTwoButtonDialog(
                    this@AudioActivity, "取消",
                    "我知道了", "你的手机没有授权软件权限,App将无法正常使用!",
                    R.color.color_dialog_btn,
                    R.color.color_ffa300,
                    object : AlertDialogUtils.DialogTwoListener {
                        override fun onClickLeft(dialog: Dialog?) {
                            dialog?.dismiss()
                            this@AudioActivity.showMessage("无法获取存读取权限,App将无法正常使用")
                        }

                        override fun onClickRight(dialog: Dialog?) {
                            dialog?.dismiss()
                        }
                    }
            )
        }
    }

    /**
     * Permissions are checked on every start, before onResume runs its own storage check.
     */
    override fun onStart() {
        super.onStart()
        checkPermissions()
    }


    fun showMessage(message: String) {
        // Empty or null messages show no toast.
        if (TextUtils.isEmpty(message)) {
            return
        }
        AlertUtil.showDeftToast(this, message)
    }

    override fun onPause() {
        super.onPause()
        // Asks the service to save the sign time each time the screen leaves the foreground.
        mBindService?.saveSignTime()
    }
}
