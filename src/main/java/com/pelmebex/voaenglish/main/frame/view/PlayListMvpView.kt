/*
 * Connects the main screen's play-list bar to the bound AudioPlayService and keeps both in step.
 * On resume it binds the service or reuses the existing binding, registers itself as the service's
 * callback and pushes the current AudioPlayInfo into PlayListView. When the service holds no item,
 * the last one is rebuilt from the SharedPreferences cache and handed to the service. curPosition
 * holds the article screen's sentence row; it is shared with the service through getCurChapter and
 * setCurChapter, and when playback starts it seeks to that sentence. initView(view) must run
 * before the service connects, because every refresh goes through playView.
 */
package com.pelmebex.voaenglish.main.frame.view

import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.ServiceConnection
import android.media.MediaPlayer
import android.os.IBinder
import android.text.TextUtils
import android.view.View

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pelmebex.common.ui.widget.BaseMvpView
import com.pelmebex.common.utils.AlertDialogUtils
import com.pelmebex.common.utils.AppUtil
import com.pelmebex.common.utils.SharedPreferencesHelper
import com.pelmebex.voaenglish.audio.frame.model.AudioEnglishChapterInfo
import com.pelmebex.voaenglish.audio.ui.activity.AudioActivity
import com.pelmebex.voaenglish.audio.ui.service.AudioInitUtil
import com.pelmebex.voaenglish.audio.ui.service.AudioPlayInfo
import com.pelmebex.voaenglish.audio.ui.service.AudioPlayService
import com.pelmebex.voaenglish.event.DownloadGEvent
import com.pelmebex.voaenglish.event.StopPlayEvent
import com.pelmebex.voaenglish.main.ui.PlayListView
import com.pelmebex.voaenglish.main.ui.activity.MainActivity
import com.wkq.net.model.VoaInfo

import java.lang.reflect.Type

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PlayListMvpView(val mActivity: MainActivity) : BaseMvpView, AudioPlayService.AudioCallBack, LifecycleObserver {
    /**
     * Assigned only inside initConnection, so onDestroy checks isInitialized before unbinding.
     */
    lateinit var mServiceConnection: ServiceConnection
    var mHasBoundService = false
    var mBindService: AudioPlayService? = null
    /**
     * Row 0 means no sentence is selected; row n maps to listChapter[n - 1].
     */
    var curPosition: Int = 0
    /**
     * lateinit: if updateView runs before initView(view) sets this, it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var playView: PlayListView

    override fun initView() {
    }

    fun initView(view: PlayListView) {
        playView = view
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // This is paired with the unregister in onPause, so stop and download events are handled
        // only while the screen is resumed.
        AppUtil.saveRegisterEventBus(this)
        // The first resume binds the service; later resumes reuse the existing binder and only
        // refresh.
        if (mBindService == null) {
            initConnection()
        } else {
            mBindService?.setCallBack(this)
            // The article screen may have moved on meanwhile; it keeps its row on the service's item.
            curPosition = mBindService?.mCurNotifyData?.info?.curChapter ?: curPosition
            updateView()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        AppUtil.saveUnregisterEventBus(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        if (::mServiceConnection.isInitialized) mActivity.unbindService(mServiceConnection)
    }

    private fun initConnection() {
        mServiceConnection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, binder: IBinder) {
                (binder as AudioPlayService.PlayAudioBinder).setCallBack(this@PlayListMvpView)
                mBindService = binder.getService()
                mHasBoundService = true
                // The service's own chapter wins here; 0 is used when the service is somehow
                // absent.
                curPosition = mBindService?.mCurChapter ?: 0
                updateView()
            }

            override fun onServiceDisconnected(name: ComponentName) {
                mHasBoundService = false
            }
        }
        val intent = Intent(mActivity, AudioPlayService::class.java)
        mActivity.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE)
    }

    private fun updateView() {
        var curNotifyData: AudioPlayInfo? = null
        if (mBindService?.mCurNotifyData != null) {
            curNotifyData = mBindService?.mCurNotifyData
        } else {
            // With no item in the service, the cached one is restored and stored back on the
            // service, so later clicks and refreshes find it there.
            curNotifyData = checkNeedRecover(mActivity)
            mBindService?.mCurNotifyData = curNotifyData
            // The cached curChapter is the article screen's row (row 1 is the first sentence), which
            // AudioActivity.newInstance takes back as it is. With no cached info, 0 recovers nothing.
            curPosition = curNotifyData?.info?.curChapter ?: 0
        }

        playView.setData(curNotifyData, mBindService, object : View.OnClickListener {
            override fun onClick(view: View) {
                // The item is read again at click time because the service may have switched items
                // since setData ran.
                if (mBindService?.mCurNotifyData != null) {
                    curNotifyData = mBindService?.mCurNotifyData
                }
                curNotifyData?.let {
                    AudioActivity.newInstance(mActivity,
                        it.title, it.img,
                        it.img,
                        it.playPath,
                        it.chapterText,
                        it.info, true, curPosition)
                }
            }
        }, {
            // The refresh lambda simply re-renders from the service's current state.
            updateView()
        })
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onStopPlay(event: StopPlayEvent) {
        // This runs on a background thread. Playback stops unless the event carries data equal to
        // the item now playing, so an event about the current item leaves it running.
        if (event.info?.data == null || !AudioPlayInfo.equals(event.info, mBindService?.mCurNotifyData)) {
            mBindService?.stopPlay()
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onDownloadGEvent(event: DownloadGEvent) {
        // Only cellular download events are handled; all others return at once.
        if (!event.is4G()) {
            return
        }
        val value = SharedPreferencesHelper.getInstance(mActivity).getValue("Agree4GDownload")
        // Consent is stored as the string "true". Once the user agrees, later 4G downloads start
        // without the dialog.
        if (value == null || value != "true") {
            AlertDialogUtils.show4GTipDialog(mActivity, DialogInterface.OnClickListener { di, i ->
                mBindService?.startDownload(null)
                SharedPreferencesHelper.getInstance(mActivity).setValue("Agree4GDownload", "true")
                di.dismiss()
            }, DialogInterface.OnClickListener { di, _ ->
                di.dismiss()
            })
        } else {
            mBindService?.startDownload(null)
        }
    }


    override fun updateAudioPlayState(isPlay: Boolean, playPath: String?) {
        updateView()
    }

    override fun updatePlayPreviousOrNextState(canClickPrevious: Boolean, canClickNext: Boolean) {
    }

    override fun playPath(playPath: String) {
    }


    override fun onLoading(loading: Boolean) {
    }

    override fun changePlayItem(notifyData: AudioPlayInfo?) {
    }

    override fun onCompletion(mp: MediaPlayer) {
    }

    override fun resetMediaTime(curPosition: Long, durPosition: Long) {
    }

    override fun onStartPlay() {
        super.onStartPlay()
        // Starting playback reapplies the remembered row, so playback resumes at that sentence
        // rather than the start.
        changeChapter(curPosition)
    }

    override fun bufferingUpdate(persent: Int) {
    }

    fun changeChapter(position: Int) {
        // The position is the article screen's row: row 1 is listChapter[0], and row 0 (no
        // sentence yet) counts as the first. A missing chapter list counts as size 0, so the
        // position is applied only when 0 <= position <= size. Out-of-range values leave
        // curPosition unchanged.
        if (mBindService?.mCurNotifyData?.listChapter?.size ?: 0 >= position
            && position >= 0
        ) {
            curPosition = position
            // maxOf folds rows 0 and 1 onto index 0; getOrNull returns null on an empty list,
            // which skips the seek.
            val info: AudioEnglishChapterInfo? = mBindService?.mCurNotifyData?.listChapter?.getOrNull(maxOf(curPosition - 1, 0))
            if (info != null) {
                // These are static fields on AudioInitUtil, so the sentence bounds are shared with
                // every other user of that class.
                AudioInitUtil.singleSentenceStartTime = info.startTime.toLong()
                AudioInitUtil.singleSentenceEndTime = info.endTime.toLong()
                mBindService?.seekTo(info.startTime.toLong())
            }
        }
    }

    override fun changeJz(jZPosition: Int) {
    }

    override fun jingtingFinish() {
        super.jingtingFinish()
    }

    override fun getCurChapter(): Int {
        return curPosition
    }

    override fun setCurChapter(pos: Int) {
        curPosition = pos
    }

    override fun setNewInfo(curNotifyData: AudioPlayInfo) {
        super.setNewInfo(curNotifyData)
        // A new item always starts at row 0. The view is refreshed before the service is asked to
        // check playback.
        curPosition = 0
        updateView()
        mBindService?.toCheckPlay()
    }

    //通过缓存获取需要恢复的内容
    fun checkNeedRecover(mActivity: MainActivity): AudioPlayInfo? {
        // The cache holds one VoaInfo as JSON; an empty or missing value returns null.
        val value = SharedPreferencesHelper.getInstance(mActivity).getValue(MainView.DATA_CACHE_KEY)
        if (!TextUtils.isEmpty(value)) {
            val voaInfo = Gson().fromJson(value, VoaInfo::class.java)
            if (voaInfo != null) {
                SharedPreferencesHelper.getInstance(mActivity).getValue(MainView.DATA_LIST_CACHE_KEY)?.let {
                    if (!TextUtils.isEmpty(it)) {
                        val type: Type = object : TypeToken<MutableList<VoaInfo>>() {}.type
                        // As a side effect, the static AudioPlayService.voainfos list is replaced
                        // with the cached list.
                        AudioPlayService.voainfos = Gson().fromJson(it, type)
                    }
                }
                // This is reached only when the JSON parsed to a non-null VoaInfo.
                return AudioPlayInfo.create(mActivity, voaInfo)
            }
        }
        return null
    }
}
