/*
 * Drives a sentence-by-sentence pronunciation practice screen. It binds the activity to
 * AudioPlayService, fills a RecyclerView with AudioEnglishChapterInfo sentences and turns taps,
 * recordings and playback progress into per-item flags before redrawing the affected rows.
 * Playback is driven through Intents sent to AudioPlayService by processPlay and initAudio, and
 * through seekTo on the bound service. processAudioProcess and upDateAudioPlaying update the
 * active row from the playback position or state. showPosition is the shared index of the active
 * sentence, read and written by the click handlers, the evaluator listener and the progress
 * callback. initView must run before any method that dereferences mAdapter, and processChapter
 * supplies the sentence list and the starting index.
 */
package com.pelmebex.voaenglish.audio.frame.view

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Environment
import android.os.IBinder
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.iflytek.cloud.EvaluatorListener
import com.iflytek.cloud.EvaluatorResult
import com.iflytek.cloud.SpeechError
import com.pelmebex.common.ui.activity.MvpBaseActivity
import com.pelmebex.common.utils.AlertDialogUtils
import com.pelmebex.common.utils.AndroidQUtil
import com.pelmebex.common.utils.MediaHelper
import com.pelmebex.common.utils.PermissionChecker
import com.pelmebex.common.utils.ScreenUtils
import com.pelmebex.common.utils.SharedPreferencesHelper
import com.pelmebex.common.utils.StatusBarUtil
import com.pelmebex.voaenglish.R
import com.pelmebex.voaenglish.audio.frame.model.AudioEnglishChapterInfo
import com.pelmebex.voaenglish.audio.frame.presenter.AudioCpPresenter
import com.pelmebex.voaenglish.audio.ui.activity.AudioCpActivity
import com.pelmebex.voaenglish.audio.ui.adapter.AudioCpAdapter
import com.pelmebex.voaenglish.audio.ui.service.AudioPlayInfo
import com.pelmebex.voaenglish.audio.ui.service.AudioPlayService
import com.pelmebex.voaenglish.audio.ui.service.AudioPlayUtil
import com.pelmebex.voaenglish.manager.PDialogManager
import com.pelmebex.voaenglish.util.MangoUtils
import com.pelmebex.voaenglish.util.SpeechEvaluationMgr
import com.pelmebex.voaenglish.util.xml.XmlResultParser
import com.wkq.base.utils.AlertUtil
import com.wkq.database.utils.DbUtil
import com.wkq.lib_base.adapter.KtAdapter
import com.wkq.net.BaseInfo
import com.wkq.net.model.VoaUserInfo
import com.yhd.mediaplayer.MediaPlayerHelper

import java.io.File
import java.io.Serializable
import java.util.ArrayList
import java.util.regex.Matcher
import java.util.regex.Pattern

import org.greenrobot.eventbus.EventBus

/**
 * Each row's look is held in flags on its AudioEnglishChapterInfo (play, playProcess,
 * updateProcess, showAudioProcess, updateVolume, evaluating); every handler here sets these flags
 * and then asks the adapter to redraw that row.
 */
class AudioCpView(val mActivity: AudioCpActivity) : BaseAudioView<AudioCpView>() {

    var mAdapter: AudioCpAdapter? = null
    var linearLayoutManager: CenterLayoutManager? = null

    /**
     * Set true when the reported volume falls from a positive value to zero; once that silence
     * lasts more than 1500 ms, onVolumeChanged marks the active item as evaluating. It is cleared
     * again in onBeginOfSpeech.
     */
    var changeToZero = false

    /**
     * Set false when a new sentence is selected and true once an evaluation result has been
     * parsed.
     */
    var isRecording: Boolean = false

    /**
     * Index of the active sentence in the adapter's items; several methods index with it directly,
     * so it must stay within range.
     */
    var showPosition: Int = 0
    /**
     * Time of the last volume-driven redraw, used to throttle redraws to one per 300 ms; for
     * example, reports at 0, 200 and 350 ms redraw at 0 and 350 only.
     */
    var startTime: Long = 0
    /**
     * Read once at construction; setCenterPosition scrolls only while this is positive.
     */
    var screenHeight: Int = ScreenUtils.getScreenHeight(mActivity)
    companion object {
        // Returns a directory path ending with a separator. On Android Q and later (as judged by
        // AndroidQUtil) it sits under the app-specific external files directory, otherwise under
        // the shared external storage root; the !! assumes getExternalFilesDir returns a
        // directory.
        fun getPath(mActivity: Activity): String {
            return if (AndroidQUtil.isAndroidQ()) {
                val file = mActivity.getExternalFilesDir("")!!
                file.path + File.separator + "recorder" + File.separator
            } else {
                Environment.getExternalStorageDirectory().path + File.separator + "recorder" + File.separator
            }
        }
    }

    /**
     * Creates the ServiceConnection and stores it on the activity. Once connected, the binder's
     * callback is pointed at the activity, and the evaluation mode "评测" is set both on the service
     * and through an EventBus UpdateModeEvent.
     */
    override fun initView() {
        /**
         * 设置状态栏为白色
         */
        StatusBarUtil.setStatus(MvpBaseActivity.isLight, mActivity, R.color.white)
        setDarkMode()

        mActivity.binding.ivBack.setOnClickListener {
            mActivity.finish()
        }
        // Evaluator parameters are applied here, before any recording can start.
        setParams()

        mActivity.mServiceConnection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, service: IBinder) {
                val binder = service as AudioPlayService.PlayAudioBinder
                binder.setCallBack(mActivity)
                mActivity.mBindService = binder.getService()
                mActivity.mBindService?.updateMode("评测")
                EventBus.getDefault().post(UpdateModeEvent("评测"))
                mActivity.mHasBoundService = true
            }

            override fun onServiceDisconnected(name: ComponentName) {
                mActivity.mHasBoundService = false
            }
        }
        // Change animations are switched off because rows are redrawn with notifyItemChanged many
        // times a second for progress and volume, and each redraw would otherwise cross-fade.
        val animation: RecyclerView.ItemAnimator? = mActivity.binding.rvCpContent.itemAnimator
        if (animation != null && animation is SimpleItemAnimator) {
            animation.supportsChangeAnimations = false
            animation.changeDuration = 0
        }
        linearLayoutManager = CenterLayoutManager(mActivity)
        mActivity.binding.rvCpContent.layoutManager = linearLayoutManager
        mAdapter = AudioCpAdapter(mActivity, mActivity.articleTitle)
        // Stays false until processAdapterInit passes in the player's ready state.
        mAdapter!!.audioInit = false
        mActivity.binding.rvCpContent.adapter = mAdapter

        // Both listener setters dereference mAdapter!!, so they must run after the adapter is
        // created above.
        setOnViewClickListener()
        setOnAudioCpAdapterListener()
    }

    private fun setDarkMode() {
        if (!MvpBaseActivity.isLight) {

        }
    }

    private fun setOnViewClickListener() {
        mAdapter!!.setOnViewClickListener(object : KtAdapter.OnAdapterViewClickListener<AudioEnglishChapterInfo> {
            override fun onViewClick(v: View, program: AudioEnglishChapterInfo) {
                // Taps on either target are ignored, with a toast, until the activity reports the
                // audio as initialised.
                if (!mActivity.isInitAudioPlay) {
                    showMessage("正在缓存请稍后")
                    return
                }
                // indexOf compares with equals, so with duplicate entries the first match wins,
                // and an item that is not found gives -1.
                val index: Int = mAdapter!!.items!!.indexOf(program)
                when (v.id) {
                    R.id.rl_video_play -> {
                        mAdapter?.stopPlayer()
                        // When nothing is playing, the player is first rewound to the start of
                        // this sentence, so resuming replays the sentence from its beginning.
                        if (!mActivity.isAudioPlaying) {
                            //继续一下
                            seekTo(program.startTime.toLong())
                            program.playProcess = 0f

                        }
                        // The play intent is sent before isAudioPlaying is flipped, so the item's
                        // play flag ends up matching the new state.
                        processPlay()
                        if (mActivity.isAudioPlaying) {
                            //停止
                            program.play = false
                            mActivity.isAudioPlaying = false
                        } else {
                            program.play = true
                            mActivity.isAudioPlaying = true
                        }
                        program.updateProcess = false
                        program.updateVolume = false
                        mAdapter?.notifyItemChanged(index)
                    }
                    R.id.rl_root -> {
                        // Switching sentences first stops MediaPlayerHelper's player.
                        MediaPlayerHelper.getInstance().mediaPlayer.stop()
                        setCenterPosition(index)
                        // The previously active row is cleared before showPosition is reassigned
                        // below; swapping these steps would clear the newly selected row instead.
                        var item: AudioEnglishChapterInfo? = mAdapter!!.getItem(showPosition)
                        item!!.showAudioProcess = false
                        item.playAnim = false
                        item.updateProcess = false
                        item.play = false
                        // stopTime is the limit processAudioProcess checks before it updates
                        // progress.
                        mActivity.stopTime = program.endTime.toLong()
                        mActivity.startTime = program.startTime.toLong()
                        program.showAudioProcess = true
                        program.playAnim = true
                        program.updateProcess = true
                        program.playProcess = 0f
                        program.play = true
                        // The next evaluation passes this path as ise_audio_path.
                        audioPath = program.audioPlayPath
                        isRecording = false
                        // A full refresh is used because both the old and the new rows changed.
                        mAdapter!!.notifyDataSetChanged()
                        showPosition = index
                        // Playback is started only if it is not already running, and the seek to
                        // the sentence start happens in both cases.
                        if (!mActivity.isAudioPlaying) {
                            processPlay()
                        }
                        seekTo(program.startTime.toLong())
                    }
                }


            }
        })
    }


    private fun setOnAudioCpAdapterListener() {
        mAdapter!!.setOnAudioCpAdapterListener(object : AudioCpAdapter.AudioCpAdapterListener {
            override fun onClickRecord(english: String, start: String) {
                if (!mActivity.isInitAudioPlay) {
                    showMessage("正在缓存请稍后")
                    return
                }
                // Sentence playback is paused before evaluation starts.
                if (mActivity.isAudioPlaying) {
                    mActivity.isAudioPlaying = false
                    processPlay()
                }
                // Removes every character outside the class: ASCII letters, ? ! . , whitespace ; :
                // / ' ‘, the range from space to the double quote, and square brackets. For
                // example, "Hello, world 123!" becomes "Hello, world !", and digits and CJK
                // characters are dropped as well.
                val regExStr = "[^a-zA-Z?!.,\\s;:/'‘ -\"\\[\\]]"
                val pattern: Pattern = Pattern.compile(regExStr)
                val matcher: Matcher = pattern.matcher(english)
                val result = matcher.replaceAll("").trim()
                mActivity.mIse!!.setParameter("ise_audio_path", audioPath)
                // Results and volume reports come back through listener below.
                mActivity.mIse!!.startEvaluating(result, null, listener)
            }

            override fun onClickRecordFnish(audioPath: String) {
                // Stops only a running evaluation. The row is then marked as evaluating until
                // onResult or onError clears that flag.
                if (mActivity.mIse!!.isEvaluating) {
                    //停止录音
                    mActivity.mIse!!.stopEvaluating()
                    // 标记为评测中
                    val item = mAdapter?.getItem(showPosition)
                    if (item != null) {
                        item.evaluating = true
                        mAdapter?.notifyItemChanged(showPosition)
                    }

                }
            }

            override fun onPlayRecord() {
                if (mActivity.isAudioPlaying) {
                    mActivity.isAudioPlaying = false
                    processPlay()
                }
            }

            // After a recording finishes playing back, the sentence is rewound and its audio is
            // resumed. The redraw targets showPosition rather than the index of the item that was
            // passed in.
            override fun onPlayRecordFinish(item: AudioEnglishChapterInfo) {
                seekTo(item.startTime.toLong())
                item.playProcess = 0f
                item.updateProcess = false
                mAdapter!!.notifyItemChanged(showPosition)
                processPlay()
            }

            override fun onFail(message: String) {
                showMessage(message)
            }
        })

    }

    /**
     * Runs its work on the UI thread so callers on other threads can use it. When playing starts,
     * the player is rewound to the active sentence's start, and in either case progress is reset
     * to 0.
     */
    fun upDateAudioPlaying(isPlaying: Boolean) {
        mActivity.runOnUiThread {
            val item = mAdapter?.getItem(showPosition)
            if (item != null) {
                if (isPlaying) {
                    seekTo(item.startTime.toLong())
                }
                item.playProcess = 0f
                item.play = isPlaying
                item.updateProcess = false
                mAdapter!!.notifyItemChanged(showPosition)
            }
        }
    }


    fun setParams() {
        // mIse must already be non-null on the activity. These settings apply to every later
        // startEvaluating call, while ise_audio_path is set separately for each recording.
        mActivity.mIse!!.run {
            // 设置评测语种
            setParameter("language", "en_us")
            // 设置评测题型
            setParameter("category", "read_sentence")
            // 设置文本编码格式
            setParameter("text_encoding", "utf-8");
            // 前端点超时
            setParameter("vad_bos", "5000");
            // 后端点超时
            setParameter("vad_eos", "5000");
            // 设置最长录音时间
            setParameter("speech_timeout", "-1");
            // 设置结果等级
            setParameter("result_level", "complete");
            setParameter("aue", "raw");

            setParameter("audio_format", MediaHelper.AUDIO_FORMAT)
            setParameter("net_check", "false")
        }
    }

    /**
     * Does nothing until the service is bound and mBindService is set.
     */
    fun seekTo(seekToPosition: Long) {
        mActivity.mBindService?.seekTo(seekToPosition)
    }

    /**
     * Nothing shown here sets this to false, so the stored "needShowVipDialog" preference decides
     * whether the dialog appears.
     */
    var needShowVipDialog = true
    var audioPath = ""

    /**
     * If the player is not initialised and AudioView.isAudio is true, it shows a buffering message
     * and starts nothing; in the other two branches it sends the same play intent.
     */
    fun processPlay() {
        if (!mActivity.isInitAudioPlay) {
            if (AudioView.isAudio) {
                AudioPlayUtil.showMessageWithCheckNet(mActivity, "正在缓冲请稍后")
            } else {
                playAudio(true)
            }
        } else {
            playAudio(true)
        }
    }

    /**
     * Passing false does nothing, and a finishing activity is ignored. Otherwise it starts
     * AudioPlayService with the action "audioChannelName" and a btnIndex extra.
     */
    fun playAudio(audioIsPlaying: Boolean) {
        if (mActivity.isFinishing) {
            return
        }
        if (audioIsPlaying) {
            val service = Intent(mActivity, AudioPlayService::class.java)
            service.action = "audioChannelName"
            service.putExtra("btnIndex", 4098)
            MangoUtils.startService(mActivity, service)
        }
    }


    /**
     * Starts at -1, so the first volume report always differs and triggers a redraw.
     */
    var curVolume = -1
    var listener: EvaluatorListener = object : EvaluatorListener {
        // Sentence text used as the score key. The code prefers originalEnglish, so a sentence
        // that was colored earlier is keyed by its plain text rather than the colored text.
        var content = ""
        override fun onResult(result: EvaluatorResult?, isLast: Boolean) {
            // Only the final result is processed; intermediate results are ignored.
            if (isLast) {
                val sb = StringBuilder()
                run {
                    sb.append(result!!.resultString)
                }
                // The result is applied to whichever sentence is active when it arrives.
                val curIndex = showPosition
                val item = mAdapter?.getItem(curIndex)
                if (item != null && !TextUtils.isEmpty(sb)) {
                    val parser = XmlResultParser()
                    isRecording = true
                    content = item.originalEnglish ?: item.english
                    var resultData = parser.parse(sb.toString())
                    // Only sentence results are rescored and colored, and the colors are stored
                    // per articleTitle.
                    if (resultData.category.equals("read_sentence")) {
                        resultData = SpeechEvaluationMgr.reCalcSentenceScore(resultData)
                        SpeechEvaluationMgr.generateSentenceColor(content, resultData, mActivity.articleTitle)
                    }

                    if (resultData.category.equals("read_word")) {
                        SpeechEvaluationMgr.setScore(content, resultData.total_score)
                    } else if (resultData.category == "read_sentence") {
                        SpeechEvaluationMgr.setScore(mActivity.articleTitle, content, resultData.total_score)
                    }
                    // The stored score is preferred. When it reads 0, the raw total_score is
                    // converted with toHundredPercentage instead.
                    var scoreSet: Int = SpeechEvaluationMgr.getScore(content, mActivity.articleTitle)
                    if (scoreSet == 0) {
                        scoreSet = SpeechEvaluationMgr.toHundredPercentage(resultData.total_score)
                    }
                    // 取得按评分染色后的句子
                    val spanSentence = SpeechEvaluationMgr.getSpannedSentence(content, mActivity.articleTitle)
                    // The first time a sentence is colored, its plain text is saved in
                    // originalEnglish; when no colored sentence comes back, the plain text is put
                    // back.
                    if (!TextUtils.isEmpty(spanSentence)) {
                        if (item.originalEnglish == null) item.originalEnglish = item.english
                        item.english = spanSentence!!
                    } else {
                        item.originalEnglish?.let { item.english = it }
                    }
                    item.recordFs = scoreSet.toFloat()
                    // The key is articleTitle + item.start, so each sentence of each article keeps its
                    // own last score.
                    SharedPreferencesHelper.getInstance(mActivity).setValue(mActivity.articleTitle + item.start, item.recordFs)
                    item.showAudioProcess = true
                    item.updateProcess = false
                    item.updateVolume = false
                    item.evaluating = false
                    // These adapter-wide flags mark that recording is over.
                    mAdapter!!.audioIsFinish = true
                    mAdapter!!.recording = false
                    mAdapter!!.notifyItemChanged(curIndex)
                }
                // The preference is set false right after the first showing, so the dialog appears
                // at most once across launches.
                if (needShowVipDialog) {
                    val needShow = SharedPreferencesHelper.instance.getBoolean("needShowVipDialog", true)
                    if (needShow) {
                        needShowVipDialog = true
                        val builder = AlertDialog.Builder(mActivity)
                        builder.setMessage("评测为VIP会员特权，现将一个月免费使用权送给爱学习的你.")
                        builder.setCancelable(false)
                        builder.setPositiveButton("知道了") { dialog, _ -> dialog.dismiss() }
                        builder.create().show()
                        SharedPreferencesHelper.instance.setValue("needShowVipDialog", false)
                    }
                }
                //firebase 评测事件统计
                val bundle = Bundle()
                bundle.putString(FirebaseAnalytics.Param.VALUE, "scoring")
                FirebaseAnalytics.getInstance(mActivity).logEvent("scoring", bundle)
            }
        }

        // Resets the active row to an idle state; recordFs of -1 marks that the sentence has no
        // score.
        override fun onError(error: SpeechError?) {
            showMessage("录制异常")
            val curIndex = showPosition
            val item = mAdapter?.getItem(curIndex)
            if (item != null) {
                item!!.showAudioProcess = true
                item!!.updateVolume = false
                item!!.playAnim = false
                item!!.updateProcess = false
                item!!.recordFs = -1f
                item!!.play = false
                item!!.evaluating = false
                mAdapter?.recording = false
                mAdapter?.notifyItemChanged(curIndex!!)
            }
        }

        override fun onEvent(eventType: Int, arg1: Int, arg2: Int, obj: Bundle?) {
        }


        override fun onBeginOfSpeech() {
            changeToZero = false
        }

        override fun onEndOfSpeech() {
        }

        // Works only when more than 300 ms have passed since the last redraw. Example: volume 5 at
        // 0 ms, then 0 at 400 ms, sets changeToZero and redraws. A further 0 at 2000 ms leaves
        // curVolume unchanged, and since 1600 ms have passed the row is marked evaluating.
        // startTime is not reset on that path, so the mark repeats on later reports.
        override fun onVolumeChanged(current: Int, data: ByteArray?) {
            val curTime = System.currentTimeMillis()
            val curIndex = showPosition
            if (curTime - startTime > 300 && mAdapter != null && curIndex >= 0) {
                if (curVolume != current) {
                    if (curVolume > 0 && current == 0) {
                        changeToZero = true
                    } else {
                        changeToZero = false
                    }
                    curVolume = current
                    // Assumes the adapter has an item at curIndex.
                    val item = mAdapter!!.getItem(curIndex)!!
                    item.showAudioProcess = true
                    item.updateVolume = true
                    item.playAnim = false
                    item.updateProcess = false
                    item.play = false
                    item.recordVolume = current
                    mAdapter!!.notifyItemChanged(curIndex)
                    startTime = System.currentTimeMillis()
                } else if (changeToZero && curTime - startTime > 1500) {
                    val item = mAdapter?.getItem(curIndex)
                    if (item != null) {
                        item.evaluating = true
                        mAdapter?.notifyItemChanged(curIndex)
                    }
                }
            }

        }
    }


    /**
     * An empty list is ignored. Otherwise showPosition must be a valid index into listChapter.
     */
    fun processChapter(listChapter: ArrayList<AudioEnglishChapterInfo>, showPosition: Int) {
        if (listChapter.size > 0) {
            val chapter = listChapter[showPosition]
            // The whole sentence list goes to the service, with a seek to the chosen sentence
            // start. contentAudio, audioImgThum and articleTitle must be non-null.
            initAudio(mActivity.contentAudio!!, mActivity.audioImgThum!!, mActivity.articleTitle!!, chapter.startTime.toLong(), listChapter)
            audioPath = chapter.audioPlayPath
            this.showPosition = showPosition
            // Rows are added only after the service has been given the data, and the list then
            // scrolls to the chosen sentence.
            mAdapter!!.addItems(listChapter)
            setCenterPosition(showPosition)
        }
    }

    /**
     * Sends a single AudioPlayInfo, wrapped in an ArrayList so it can travel as a Serializable
     * extra, along with the action "audioSetDataAction" and the position to seek to. contentAudio
     * is dereferenced with !!, even though the parameter type allows null.
     */
    fun initAudio(contentAudio: String?, coverPhoto: String?, title: String?, seekPosition: Long, listChapterInfo: ArrayList<AudioEnglishChapterInfo>) {
        if (mActivity.isFinishing) {
            return
        }

        val intent = Intent(mActivity, AudioPlayService::class.java)
        val playInfo = AudioPlayInfo()
        playInfo.playPath = contentAudio!!
        playInfo.title = title
        playInfo.img = coverPhoto
        playInfo.listChapter = listChapterInfo
        playInfo.chapterText = mActivity.text

        val audioList: MutableList<AudioPlayInfo> = ArrayList()
        audioList.add(playInfo)
        intent.putExtra("audioPlayData", audioList as Serializable?)
        intent.putExtra("audioCurPath", contentAudio)
        intent.putExtra("seekPosition", seekPosition)
        intent.action = "audioSetDataAction"
        MangoUtils.startService(mActivity, intent)
    }

    /**
     * Empty or null messages show no toast.
     */
    fun showMessage(message: String) {
        if (TextUtils.isEmpty(message)) {
            return
        }
        AlertUtil.showDeftToast(mActivity,message)

    }




    /**
     * Progress is a whole-number percentage of the sentence. For example, a sentence from 10000 to
     * 14000 at position 11000 gives 1000/4000*100 = 25.0, with the fraction dropped by toInt.
     * Updates stop once curPosition reaches stopTime, and the payload false lets the adapter
     * rebind only part of the row.
     */
    fun processAudioProcess(curPosition: Long, durPosition: Long) {
        mActivity.runOnUiThread(object : Runnable {
            override fun run() {
                val data: MutableList<AudioEnglishChapterInfo>? = mAdapter!!.items
                if (curPosition < mActivity.stopTime) {
                    val item = data!![showPosition]
                    item.play = true
                    item.playProcess = ((curPosition.toDouble() - item.startTime) / ((item.endTime - item.startTime).toFloat()) * 100).toInt().toFloat()
                    item.playAnim = false
                    item.updateProcess = true
                    mAdapter!!.notifyItemChanged(showPosition, false)
                }
            }
        })
    }

    /**
     * Parses the JSON held in baseInfo.data into VoaUserInfo and stores the VIP fields only when
     * both the info and its data are present; a null baseInfo throws.
     */
    fun setUserData(baseInfo: BaseInfo<String>?) {
        val gson = Gson()
        val info = gson.fromJson<VoaUserInfo>(baseInfo!!.data, VoaUserInfo::class.java)
        if (info != null && info.data != null) {
            DbUtil.updateVipInfo(mActivity, info.data.userId, info.data.isIsFirstTime, info.data.serverTime, info.data.vipEndDate)
        }
    }

    /**
     * Passes the player's ready state to the adapter, which starts with audioInit false.
     */
    fun processAdapterInit(initAudioPlay: Boolean) {
        if (mAdapter != null) {
            mAdapter?.audioInit = initAudioPlay
        }


    }

    /**
     * Data is loaded through the presenter only when checkPermissions reports that the recording
     * permissions are held.
     */
    fun chekPermission() {
        // 检查权限
        if (mActivity.presenter.checkPermissions(mActivity, mActivity.permissionRecord, mActivity.REQUEST_CODE_RECORD)) {
            presenter.getData(mActivity)
        }

    }

    /**
     * Any dialog already on the activity is dismissed first, so only one is kept in
     * mActivity.dialog. Nothing is shown when PDialogManager disallows it, and the left button
     * also shows a toast.
     */
    fun showPermission(needList: MutableList<String>, requestCode: Int) {
        if (PDialogManager.getInstance().isCanShow) {
            mActivity.dialog?.dismiss()
            mActivity.dialog = AlertDialogUtils.showTwoButtonDialog(mActivity, "取消", "我知道了",
                    "你的手机没有授权软件权限,App将无法录制音频!", R.color.color_dialog_btn, R.color.color_ffa300, object : AlertDialogUtils.DialogTwoListener {
                override fun onClickLeft(dialog: Dialog?) {
                    dialog?.dismiss()
                    showMessage("无法获取存读取权限,App将无法录制音频")
                }
                override fun onClickRight(dialog: Dialog?) {
                    dialog?.dismiss()
                }
            })
        }
    }

    /**
     * Same dialog as showPermission, except that the right button opens the system permission
     * settings with requestCode.
     */
    fun showPermissionPerpetual(requestCode: Int) {
        if (PDialogManager.getInstance().isCanShow) {
            mActivity.dialog?.dismiss()
            mActivity.dialog = AlertDialogUtils.showTwoButtonDialog(mActivity, "取消", "去设置",
                    "你的手机没有授权软件权限,App将无法录制音频!", R.color.color_dialog_btn, R.color.color_ffa300, object : AlertDialogUtils.DialogTwoListener {
                override fun onClickLeft(dialog: Dialog?) {
                    dialog?.dismiss()
                    showMessage("无法获取存读取权限,App将无法录制音频")
                }
                override fun onClickRight(dialog: Dialog?) {
                    dialog?.dismiss()
                    PermissionChecker.settingPermissionActivity(mActivity, requestCode)
                }
            })
        }
    }

    /**
     * When screenHeight is not positive, this call only re-reads the screen height and does not
     * scroll, so the next call does the scrolling.
     */
    fun setCenterPosition(position: Int) {
        if (screenHeight > 0) {
            mActivity.binding.rvCpContent.smoothScrollToPosition(position)
        } else {
            screenHeight = ScreenUtils.getScreenHeight(mActivity)
        }
    }
    /**
     * Returns the activity's presenter, so the view and the activity share one instance.
     */
    override fun getPresenter(): AudioCpPresenter {
        return mActivity.presenter
    }

}
