/*
 * Plays a playlist of AudioPlayInfo items in the background, keeps a foreground notification and
 * media session in step with playback, and counts listening time per day and month. A playlist
 * arrives through onStartCommand with "audioSetDataAction". Control then runs setData →
 * showNotification → toCheckPlay → setDataSource. When the item's cached mp3 exists, it is
 * prepared and onPrepared calls startPlay. Otherwise a Wi-Fi download is started, and the
 * forwarded onTaskComplete calls setDataSource again. isPlayerPrepared, isPlayerError,
 * mCurNotifyData and mNotification are shared flags that steer every path. A bound client receives
 * events through the AudioCallBack it sets on the binder, which it has to set again after each
 * bind because onUnbind clears it.
 */
package com.pelmebex.voaenglish.audio.ui.service

import android.app.Notification
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Log
import android.widget.RemoteViews
import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.task.DownloadTask
import com.arialyy.aria.util.NetUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.ksyun.media.player.IMediaPlayer
import com.ksyun.media.player.KSYMediaPlayer
import com.pelmebex.common.utils.DateTimeUtil
import com.pelmebex.common.utils.SharedPreferencesHelper
import com.pelmebex.voaenglish.R
import com.pelmebex.voaenglish.audio.ui.activity.AudioActivity
import com.pelmebex.voaenglish.event.DownloadGEvent
import com.pelmebex.voaenglish.event.DownloadProgressEvent
import com.pelmebex.voaenglish.util.MangoUtils
import com.pelmebex.voaenglish.util.Util
import com.wkq.base.utils.AlertUtil
import com.wkq.base.utils.FileUtils
import com.wkq.net.model.VoaInfo
import com.wkq.net.util.NetworkUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.Locale
import java.util.Observer
import java.util.Timer
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus

/**
 * Acts as listener for every player that initMedia builds, so the IMediaPlayer callbacks below
 * drive the state changes; the Observer update does nothing.
 */
class AudioPlayService : Service(), IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnSeekCompleteListener,
        IMediaPlayer.OnInfoListener, Observer, PlayerOperateListener {

    /**
     * Stays -1 until startDownload stores the id from Aria's create. A new task is skipped only
     * when this is >= 0 and Aria already has a task for the play path.
     */
    var taskId: Long = -1

    private var mPlayAudioBinder: PlayAudioBinder? = null

    var lastResetMediaTime: Long = 0 //上次时间
    /**
     * When still 0, this is loaded from SharedPreferences on startPlay. After that, resetMediaTime
     * adds to it and saveSignTime stores it under the day key.
     */
    var myTodayUseTime: Long = 0 //今日收听时间 单位毫秒
    var myMonthUseTime: Long = 0 //本月收听时间 单位毫秒
    /**
     * Whole minutes of myTodayUseTime as last seen; a change in this value is what triggers
     * saveSignTime.
     */
    var myTodayMinute: Int = 0 //今日收听时间 单位分钟

    /**
     * Set by updateMode from "1次" through "5次"; any other mode leaves the previous value.
     */
    var playCounts = 0

    /**
     * The player that every playback call goes to; initMedia points it at the player it builds.
     */
    var mMediaPlayer: KSYMediaPlayer? = null

    /**
     * The player that initMedia built. While a video is open, mMediaPlayer holds the video screen's
     * player instead.
     */
    private var mOwnPlayer: KSYMediaPlayer? = null

    /**
     * The item being played. It is set by showNotification, playNewInfo, clickNext and
     * clickPrevious, and most methods return early while it is null.
     */
    var mCurNotifyData: AudioPlayInfo? = null

    /**
     * Read from the "mode" preference (default "单篇" in setData) or set by updateMode. "单句" changes
     * how onSeekComplete reports progress, and "顺序" makes the notification's previous/next buttons
     * step between articles instead of chapters.
     */
    var mode: String? = null

    /**
     * Null means no notification is shown. checkNotification and setData build it,
     * cancelNotification and playNewInfo clear it, and onPrepared pauses playback while it is
     * null.
     */
    private var mNotification: Notification? = null

    /**
     * Set by playPreviousChapter and playNextChapter to the chapter number reached after the step.
     */
    var mCurChapter: Int = 0

    /**
     * Index into mNotifyDataList. setData resets it to 0, and clickNext and clickPrevious move it
     * by one.
     */
    private var mCurPlayPosition: Int = 0
    /**
     * Set by onError when there is no internet connection; onPlayState(true) clears it.
     */
    private var pauseByNet: Boolean = false
    /**
     * Set only when a call rings during playback, so that the idle state resumes only a pause this
     * service made.
     */
    private var pauseByCalling: Boolean = false
    /**
     * Duration in ms, read when preparing.
     */
    var totalTime: Int = 0
    /**
     * clickPlayStop and cancelNotification clear this flag, so a focus gain after a user pause
     * does not restart playback.
     */
    internal var pauseByLoseAudioFocus: Boolean = false

    /**
     * The playlist; setData replaces it and hasCurItem bounds every index into it.
     */
    private var mNotifyDataList: ArrayList<AudioPlayInfo>? = null

    private var mMediaSessionManager: AudioPlayMediaSessionManager? = null

    var needCheck = true

    /**
     * False from each setDataSource or showNotification until onPrepared. toCheckPlay uses it to
     * choose between loading the source and starting playback.
     */
    private var isPlayerPrepared: Boolean = false
    /**
     * Set by onError. It is cleared after onPrepared seeks back, or by onPlayState(true). While it
     * is true, toCheckPlay reloads and onCompletion does not advance.
     */
    private var isPlayerError: Boolean = false
    /**
     * Captured by onError on the first error only; onPrepared seeks to it while isPlayerError is
     * set.
     */
    private var retrySeekToPosition: Long = 0
    private var timer: Timer? = null

    /**
     * Built when the service object is built, which for a Service happens on the main thread, and
     * passed to AudioFocusRequest so focus changes are delivered there.
     */
    internal val handler = Handler()

    //音频焦点变化时暂停或恢复播放
    private val mOnAudioFocusChangeListener = object : AudioManager.OnAudioFocusChangeListener {
        // A gain resumes only a pause made at loss, because the flag is set only when playback was
        // running and is cleared on every gain. AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK matches no
        // branch, so playback goes on.
        override fun onAudioFocusChange(focusChange: Int) {
            when (focusChange) {
                AudioManager.AUDIOFOCUS_LOSS, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                    if (isMediaPlaying()) {
                        pauseByLoseAudioFocus = true
                        stopPlay()
                    }
                }
                AudioManager.AUDIOFOCUS_GAIN -> {
                    if (pauseByLoseAudioFocus && !isMediaPlaying()) {
                        startPlay()
                    }
                    pauseByLoseAudioFocus = false
                }
            }
        }
    }
    /**
     * The latest notification image; onDestroy recycles it.
     */
    private var mBitmap: Bitmap? = null
    private var mServiceBroadcastReceiver: ServiceBroadcastReceiver? = null
    /**
     * Countdown of the sleep timer; each setTimer call and onDestroy dispose it.
     */
    private var timeDisposable: Disposable? = null
    /**
     * Start offset taken from the "seekPosition" extra. onPrepared seeks to it once and then
     * resets it to 0.
     */
    private var seekPosition: Long = 0

    /**
     * 用于检测当前播放进度
     */

    interface AudioCallBack {
        fun onStartPlay() {}
        /**
         * Called with true when a source begins loading and with false at the end of onPrepared.
         */
        fun onLoading(loading: Boolean)
        fun playPath(playPath: String)
        fun onCompletion(mp: MediaPlayer)
        fun setCurChapter(pos: Int)
        fun getCurChapter(): Int
        fun changeJz(jZPosition: Int)
        /**
         * Receives the position and duration in ms from each resetMediaTime call; 0, 0 is sent
         * when a new item starts.
         */
        fun resetMediaTime(curPosition: Long, durPosition: Long)
        fun changePlayItem(notifyData: AudioPlayInfo?)
        fun updateAudioPlayState(isPlay: Boolean, playPath: String?)
        fun updatePlayPreviousOrNextState(canClickPrevious: Boolean, canClickNext: Boolean)
        fun bufferingUpdate(persent: Int)
        fun setNewInfo(curNotifyData: AudioPlayInfo) {}
        fun jingtingFinish() {}
    }

    private var isXiaoMiPhone: Boolean = false
    private var mRemoteViews: RemoteViews? = null
    private var mRemoteBigViews: RemoteViews? = null
    private var mNotificationBuilder: Notification.Builder? = null


    /**
     * Null while nothing is loaded. Otherwise it is an AudioActivity intent with the current
     * item's title, image (under both image keys), path, chapter text and VoaInfo, used by the
     * notification's open button.
     */
    private val jumpIntent: Intent?
        get() {
            if (mCurNotifyData == null) {
                return null
            }
            val intent = Intent(applicationContext, AudioActivity::class.java)
            val data = mCurNotifyData!!
            intent.putExtra("title", data.getTitle())
            intent.putExtra("audioImg", data.getImg())
            intent.putExtra("audioImgThum", data.getImg())
            intent.putExtra("audioPath", data.getPlayPath())
            intent.putExtra("text", data.getChapterText())
            intent.putExtra("VoaInfo", data.info)
            return intent
        }

    /**
     * Given to clients by onBind. Its setCallBack updates both the service and pManager, the same
     * as the service's own setCallBack.
     */
    inner class PlayAudioBinder : Binder() {
        fun getService(): AudioPlayService {
            return this@AudioPlayService //返回当前Service对象
        }

        fun setCallBack(callBack: AudioCallBack?) {
            mAudioCallBack = callBack
            pManager.setMAudioCallBack(callBack)
        }
    }

    /**
     * Aria registration comes first so that its download callbacks can reach running, onTaskFail
     * and onTaskComplete; if it fails, the error is logged and the service still starts. initMedia
     * has to run before onBind, which returns the binder it makes.
     */
    override fun onCreate() {
        super.onCreate()
        try{
            Aria.download(this).register()
        }catch (e: Exception){
            e.printStackTrace()
        }

        mMediaSessionManager = AudioPlayMediaSessionManager(this)
        initMedia()
        registerReceiver()
    }

    /**
     * One receiver handles the three service actions plus the system connectivity, becoming-noisy,
     * screen-on and phone-state broadcasts; onDestroy unregisters it.
     */
    private fun registerReceiver() {
        val filter = IntentFilter()
        filter.addAction(ACTION_CLOSE_NOTIFICATION)
        filter.addAction(ACTION_MOBILE_NET_PLAY)
        filter.addAction(ACTION_RETRY_PLAY)
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
        filter.addAction(Intent.ACTION_SCREEN_ON)
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
        mServiceBroadcastReceiver = ServiceBroadcastReceiver()
        registerReceiver(mServiceBroadcastReceiver, filter)
    }

    /**
     * Releases the player it built before (never the video screen's), builds a new one and wires
     * every listener to this service. setDataSource calls this again for each source, so the
     * listeners are set up again each time; the playlist is kept.
     */
    private fun initMedia() {
        mNotifyDataList = mNotifyDataList ?: ArrayList()
        // Each call makes a new binder and onBind hands out the current one; a binder handed out
        // earlier still reaches this service.
        mPlayAudioBinder = PlayAudioBinder()
        mOwnPlayer?.release()
        mOwnPlayer = KSYMediaPlayer.Builder(applicationContext).build()
        mMediaPlayer = mOwnPlayer
        mMediaPlayer?.setOnBufferingUpdateListener(this)
        mMediaPlayer?.setOnCompletionListener(this)
        mMediaPlayer?.setOnPreparedListener(this)
        mMediaPlayer?.setOnErrorListener(this)
        mMediaPlayer?.setOnSeekCompleteListener(this)
        mMediaPlayer?.setOnInfoListener(this)

        val vendor = Build.MANUFACTURER
        if (vendor.lowercase(Locale.ENGLISH).contains("xiaomi")) {
            isXiaoMiPhone = true
        }

    }

    /**
     * The speed is saved first, so a value set before preparation is applied later when startPlay
     * reads "speed". The player itself changes only once it is prepared. Both paths return false.
     */
    fun setPlaySpeed(speed: Float): Boolean {
        SharedPreferencesHelper.getInstance(this).setValue("speed", speed)

        if (!isPlayerPrepared) {
            return false
        }
        mMediaPlayer?.setSpeed(speed)
        return false
    }

    override fun onBind(intent: Intent): IBinder? {
        return mPlayAudioBinder
    }

    override fun onRebind(intent: Intent) {
        super.onRebind(intent)
    }

    /**
     * Drops the callback, here and in the progress tick, so no events go to an unbound client.
     * Returning true makes the system call onRebind on the next bind, but the client still has to
     * call setCallBack again.
     */
    override fun onUnbind(intent: Intent): Boolean {
        setCallBack(null)
        return true
    }

    /**
     * "audioChannelName" carries a btnIndex from the notification buttons, and each value maps to
     * one operation; "audioSetDataAction" loads a playlist. START_NOT_STICKY means the system does
     * not restart the service after killing it.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null) {
            if ("audioChannelName" == intent.action) {
                when (intent.getIntExtra("btnIndex", 0)) {
                    // 4097 and 4104 both close the notification.
                    4097 -> cancelNotification()
                    4098 -> {
                        clickPlay(false)
                    }
                    4099 -> {
                        val intentNotify = jumpIntent
                        if (intentNotify != null)
                            AudioPlayUtil.jumpActivity(applicationContext, intentNotify)
                    }
                    4100 -> {
                        // The mode is read again here because the notification can act while no
                        // client has called updateMode. "顺序" steps through articles in voainfos;
                        // any other mode steps through chapters.
                        mode = SharedPreferencesHelper.getInstance(this).getValue("mode")
                        if ("顺序" == mode) {
                            playPreviousPiece()
                        } else
                            playPreviousChapter()
                    }
                    4101 -> {
                        mode = SharedPreferencesHelper.getInstance(this).getValue("mode")
                        if ("顺序" == mode) {
                            playNextPiece()
                        } else
                            playNextChapter()
                    }
                    4102 -> seekAdd()
                    4103 -> seekLess()
                    4104 -> {
                        cancelNotification()
                    }
                }
            } else if ("audioSetDataAction" == intent.action) {
                val list = intent.getSerializableExtra("audioPlayData") as ArrayList<AudioPlayInfo>
                val curPath = intent.getStringExtra("audioCurPath")
                seekPosition = intent.getLongExtra("seekPosition", 0)
                // An empty list is ignored and the current playlist is kept.
                if (list.size > 0) {
                    setData(list, curPath)
                }
            }
        }
        return Service.START_NOT_STICKY
    }

    /**
     * Walks voainfos and remembers the last item seen; on reaching the current item, it plays the
     * remembered one. Example: in [A, B, C] with B current, A is played. If the current item is
     * first or missing, or voainfos is null, control falls through to the toast. Nothing happens
     * without a callback.
     */
    private fun playPreviousPiece() {
        val callBack = mAudioCallBack
        if (callBack == null) {
            return
        }
        var have_pre = false
        var info = VoaInfo()
        voainfos?.let {
            for (temp in voainfos!!) {
                if (AudioPlayInfo.equals(temp, mCurNotifyData)) {
                    if (!have_pre) break
                    //真正换歌
                    timer?.cancel()
                    stopPlay()
                    playNewInfo(callBack, info)
                    return
                }
                info = temp
                have_pre = true
            }
        }
        AndroidSchedulers.mainThread().createWorker().schedule {
            AlertUtil.showDeftToast(this@AudioPlayService.applicationContext, "已是当前频道最后一篇文章")
        }
    }

    /**
     * The keys are the current day and month strings plus AudioActivity.PRE_DAKA, so each day and
     * each month keeps its own total; startPlay reads the same keys back.
     */
    fun saveSignTime() {
        SharedPreferencesHelper.getInstance(this).setValue(DateTimeUtil.getCurrentTime() + AudioActivity.PRE_DAKA, myTodayUseTime)
        SharedPreferencesHelper.getInstance(this).setValue(DateTimeUtil.getCurrentMonthTime() + AudioActivity.PRE_DAKA, myMonthUseTime)

    }

    /**
     * Adds the wall time since the previous call to both totals; the first call, when
     * lastResetMediaTime is 0, only records the time. For example, two calls 30 000 ms
     * apart add 30 000 to each. When today's total goes from 59 999 to 60 000 ms, the minute count
     * becomes 1 and both totals are saved.
     */
    fun resetMediaTime(audioCallBack: AudioCallBack?, curPosition: Long, durPosition: Long) {
        audioCallBack?.resetMediaTime(curPosition, durPosition)
        val timeNow = System.currentTimeMillis()
        if (lastResetMediaTime > 0L) {
            myTodayUseTime += (timeNow - lastResetMediaTime)
            myMonthUseTime += (timeNow - lastResetMediaTime)
        }
        lastResetMediaTime = timeNow
        if (myTodayMinute != TimeUnit.MILLISECONDS.toMinutes(myTodayUseTime).toInt()) {
            myTodayMinute = TimeUnit.MILLISECONDS.toMinutes(myTodayUseTime).toInt()
            saveSignTime()
        }
    }

    /**
     * Runs the progress tick that startTimer starts and keeps its own copy of the callback and
     * mode, which is why setCallBack and updateMode update it too.
     */
    val pManager = ProcessManager()

    /**
     * Switches to an article outside the playlist. Listening time up to now is added, the item is
     * built from VoaInfo, and both player flags are cleared so that the next toCheckPlay loads its
     * source. The notification is then dropped and rebuilt. Loading itself is not started here.
     */
    override fun playNewInfo(audioCallBack: AudioCallBack, info: VoaInfo) {
        AudioInitUtil.curPosition = 0
        resetMediaTime(audioCallBack, 0, 0)
        mCurNotifyData = AudioPlayInfo.create(applicationContext, info)
        isPlayerPrepared = false
        isPlayerError = false
        audioCallBack.setNewInfo(mCurNotifyData!!)
        mNotification = null
        checkNotification()
    }

    /**
     * Plays the item after the current one in voainfos. Example: in [A, B, C] with B current, C is
     * played; with C current, or with the current item not found, the toast is shown.
     */
    private fun playNextPiece() {
        val callBack = mAudioCallBack ?: return
        var have_pre = false
        voainfos?.let {
            for (temp in voainfos!!) {
                if (have_pre) {
                    //真正换歌
                    timer?.cancel()
                    stopPlay()
                    playNewInfo(callBack, temp)
                    return
                }
                if (AudioPlayInfo.equals(temp, mCurNotifyData)) {
                    have_pre = true
                }
            }
        }
        AndroidSchedulers.mainThread().createWorker().schedule {
            AlertUtil.showDeftToast(this@AudioPlayService.applicationContext, "已是当前频道最后一篇文章")
        }
    }

    /**
     *
     *  回到句子开头
     */
    private fun seekToSentenceStart() {
        // Pauses first; onSeekComplete starts the player again once the seek lands.
        mMediaPlayer?.pause()
        AudioInitUtil.curPosition = mMediaPlayer!!.currentPts
        seekTo(AudioInitUtil.singleSentenceStartTime)

    }

    //是否句子结尾
    private fun isAtSentenceEnd(): Boolean {
        // True when a sentence end is set (> 0) and the position is within
        // ProcessManager.SENTENCE_END ms of it or past it. Example: with an end of 12 000 and a
        // SENTENCE_END of 300, the result is true from 11 700 on.
        if (AudioInitUtil.singleSentenceEndTime > 0) {
            if (mMediaPlayer!!.currentPts >= AudioInitUtil.singleSentenceEndTime - ProcessManager.SENTENCE_END) return true
        }
        return false
    }


    private fun startTimer() {
        // pManager gets the player and item as they are at this call. startPlay calls this each
        // time, so a player newly built by initMedia is handed over on the next start.
        pManager.startTimer(this.applicationContext, mMediaPlayer, this, mode, this,mAudioCallBack,mCurNotifyData)
    }

    fun setLooping(isLooping: Boolean) {
        mMediaPlayer?.isLooping = isLooping
    }

    override fun onBufferingUpdate(mp: IMediaPlayer, persent: Int) {
        mAudioCallBack?.bufferingUpdate(persent)
    }

    /**
     * Every completed seek restarts playback, including seeks made while paused. In "单句" mode, the
     * first chapter whose end lies after the sentence start is reported to changeJz. Example:
     * chapters ending at 5 000 and 9 000 with a start of 6 000 give index 1. Other modes report
     * the current position.
     */
    override fun onSeekComplete(iMediaPlayer: IMediaPlayer) {
        mCurNotifyData ?: return
        mMediaPlayer?.start()
        if (mAudioCallBack != null && mMediaPlayer != null) {
            if ("单句" == mode) {
                val list = mCurNotifyData!!.getListChapter()
                for (i in 0 until list.size) {
                    if (AudioInitUtil.singleSentenceStartTime < mCurNotifyData!!.getListChapter()[i].getEndTime()) {
                        resetMediaTime(mAudioCallBack, AudioInitUtil.singleSentenceStartTime, iMediaPlayer.duration)
                        mAudioCallBack?.changeJz(i)
                        break
                    }
                }
            } else {
                val currentTime = mMediaPlayer!!.currentPts
                resetMediaTime(mAudioCallBack, currentTime, iMediaPlayer.duration)
            }
            mAudioCallBack?.updateAudioPlayState(mMediaPlayer!!.isPlaying, mCurNotifyData!!.getPlayPath())
        }
    }

    /**
     * Replaces the playlist and always starts at index 0; curPlayPath only decides isNewData. The
     * notification is built here only if it is missing. showNotification with canPlay true starts
     * loading right away.
     */
    private fun setData(playList: ArrayList<AudioPlayInfo>?, curPlayPath: String) {
        mNotifyDataList = playList
        mode = SharedPreferencesHelper.getInstance(this).getStringValue("mode", "单篇")
        val isNewData = checkNewData(curPlayPath)
        mCurPlayPosition = 0

        if (mNotification == null) {
            mNotifyDataList = playList
            initNotification()
        }
        showNotification(mCurPlayPosition, true, isNewData)
        initPlayPreviousOrNext()
        // clickPlayStart runs 500 ms later on the main thread.
        Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).doOnNext {
            Log.e("audiolog:", "timer(200 doOnNext")
            clickPlayStart(true)
        }.subscribe()

    }

    /**
     * Keeps the service and pManager on the same mode. Only "1次" to "5次" set playCounts; null or
     * any other mode leaves it as it was.
     */
    fun updateMode(newMode: String?) {

        Log.e("audiolog:", "updateMode :: $newMode")
        this.mode = newMode
        pManager.mMode = newMode
        if (newMode != null) {
            when (newMode) {
                "1次" -> playCounts = 1
                "2次" -> playCounts = 2
                "3次" -> playCounts = 3
                "4次" -> playCounts = 4
                "5次" -> playCounts = 5
            }
        }
    }

    /**
     * Example: a three-item list at index 0 gives previous false and next true; at index 2 it
     * gives previous true and next false. The client and the notification get the same flags.
     */
    private fun initPlayPreviousOrNext() {
        val canClickPrevious = hasCurItem(mCurPlayPosition - 1)
        val canClickNext = hasCurItem(mCurPlayPosition + 1)
        mAudioCallBack?.updatePlayPreviousOrNextState(canClickPrevious, canClickNext)
        updatePlayPreviousOrNext(canClickPrevious, canClickNext)
    }

    private fun updatePlayPreviousOrNext(canClickPrevious: Boolean, canClickNext: Boolean) {
        if (isXiaoMiPhone()) {
            mNotification = AudioPlayUtil.updateActionNotificationPlayPreviousOrNext(applicationContext, mNotification, canClickPrevious, canClickNext, mNotificationBuilder)
        } else {
            AudioPlayUtil.updateNotificationPlayPreviousOrNext(applicationContext, mNotification, canClickPrevious, canClickNext, mRemoteViews, mRemoteBigViews)
        }
    }

    /**
     * Makes the item at curPlayPosition current and clears both player flags, so a following
     * toCheckPlay loads a fresh source; an index out of range does nothing. The media session gets
     * the duration in seconds.
     */
    private fun showNotification(curPlayPosition: Int, canPlay: Boolean, isNewData: Boolean) {
        val curNotifyData = getNotifyData(curPlayPosition) ?: return
        updateNotificationData(curNotifyData)
        getNotificationBitmap(curNotifyData)
        mCurNotifyData = curNotifyData
        mMediaSessionManager?.updateAudioMsg(mCurNotifyData!!.getTitle(), mCurNotifyData!!.getActor(), mCurNotifyData!!.getAlbumName(), null, getDurProgress() / 1000)
        isPlayerPrepared = false
        isPlayerError = false
        if (canPlay) {
            toCheckPlay()
        }
    }

    /**
     * Three cases: when not prepared, the source is loaded, and the player and reported progress
     * are reset first only while a client is bound; when prepared but errored, it reloads;
     * otherwise it plays.
     */
    fun toCheckPlay() {
        if (!isPlayerPrepared) {
            if (mAudioCallBack != null) {
                resetMediaTime(mAudioCallBack, 0, 0)
                mMediaPlayer!!.reset()
            }
            setDataSource()
        } else if (isPlayerError) {
            reload()
        } else {
            startPlay()
        }
    }
    /**
     * Posts the download percent as a DownloadProgressEvent with false as its first argument;
     * startDownload posts the one with true.
     */
    fun running(task: DownloadTask?){
        task?.apply {
            EventBus.getDefault().post(DownloadProgressEvent(false,percent))

        }

    }
    /**
     * Only shows a toast; taskId keeps its value.
     */
    fun onTaskFail(task: DownloadTask?){
        AlertUtil.showFailedToast(this,"下载失败")
    }
    /**
     * Only a task whose URL equals the current item's play path restarts loading; a finished
     * download for an item that is no longer current is ignored. setDataSource then finds the file
     * on disk and prepares it.
     */
    fun onTaskComplete(task: DownloadTask?){
        task?.entity?.let {
            if(it.url != null && it.url == mCurNotifyData?.playPath){
                EventBus.getDefault().post(DownloadProgressEvent(false,100f))
                try{
                    retrySeekToPosition = 0
                    setDataSource()
                }catch (e: Exception){
                    e.printStackTrace()
                }

            }
        }

    }

    /**
     * Every load builds a new player through initMedia. When the cache file is missing, nothing is
     * prepared and the result depends on the network: with none, DownloadGEvent(false, 1) is
     * posted; on Wi-Fi a download starts; on other networks DownloadGEvent(true) is posted.
     */
    private fun setDataSource() {
        Log.e("audiolog", "setDataSource")
        isPlayerPrepared = false
        requestAudioFocus()
        mAudioCallBack?.onLoading(true)
        initMedia()
        if (mMediaPlayer == null) {
            return
        }
        val voaInfo = mCurNotifyData ?: return
        // An empty title stops here because the cache file name comes from the title.
        if (TextUtils.isEmpty(voaInfo.getTitle())) {
            return
        }
        val mSinglePath = getSingPath(voaInfo)
        Log.e("audiolog", "mSinglePath:$mSinglePath")
        // A file of 10 bytes or less counts as missing and takes the download path.
        if (FileUtils.isFileExists(mSinglePath) && File(mSinglePath).length() > 10) {
            try {
                retrySeekToPosition = 0
                mMediaPlayer!!.setDataSource(mSinglePath)
                mMediaPlayer!!.isLooping = true
                mMediaPlayer!!.prepareAsync()
                totalTime = mMediaPlayer!!.duration.toInt()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            //没有缓存
            //判断是否有网络有网络 是否是mobile
            if (!NetUtils.isConnected(this)) {
                EventBus.getDefault().post(DownloadGEvent(false,1))
            } else {
                if (NetUtils.isWifi(this)) {
                    startDownload(mSinglePath)
                }else {
                    EventBus.getDefault().post(DownloadGEvent(true))
                }
            }
        }
    }

    /**
     * The cache name is MangoUtils.md5 of the title plus ".mp3" under the root path, so two items
     * with the same title share one file. The directory is created on every call.
     */
    private fun getSingPath(info: AudioPlayInfo): String {
        val md5Name = MangoUtils.md5(info.getTitle())
        val rootPath = Util.getRootPath(this)
        FileUtils.createOrExistsDir(rootPath)
        return rootPath + md5Name + ".mp3"
    }

    /**
     * Removes all existing Aria tasks before creating the new one. A task for the same URL is not
     * created again once taskId is set. An empty target path falls back to getSingPath.
     */
    fun startDownload(mSinglePath: String?){

        if(!NetUtils.isConnected(this)){
            EventBus.getDefault().post(DownloadGEvent(false,1))
            AlertUtil.showFailedToast(this,"下载失败，请检查网络")
            return
        }
        val vInfo = mCurNotifyData ?: return
        val playPath = vInfo.getPlayPath()
        if (TextUtils.isEmpty(playPath)) {
            return
        }
        if (taskId >= 0 && Aria.download(this).taskExists(playPath)) {
            return
        }
        Aria.download(this).removeAllTask(false)
        var targetPath = mSinglePath
        if (TextUtils.isEmpty(targetPath)) {
            targetPath = getSingPath(vInfo)
        }
        EventBus.getDefault().post(DownloadProgressEvent(true,0f))
        try{
            taskId = Aria.download(this)
                    .load(playPath) //读取下载地址
                    .setFilePath(targetPath) //设置文件保存的完整路径
                    .create() //创建并启动下载
        }catch (e: Exception){
            e.printStackTrace()
        }


    }

    /**
     * The service's own record of play state, set by onPlayState. isMediaPlaying ORs it with the
     * player's isPlaying.
     */
    private var isPlaying = false

    /**
     * Pauses and records the position and path in AudioInitUtil, keeping the player and its source
     * so that startPlay resumes from here. If pause throws, isPlaying and onPlayState are left
     * unchanged.
     */
    override fun stopPlay() {
        if (mMediaPlayer != null) {
            AudioInitUtil.curPosition = mMediaPlayer!!.currentPosition
            if(mCurNotifyData !=null){
                AudioInitUtil.curPlayPath = mCurNotifyData!!.playPath
            }else{
                AudioInitUtil.curPlayPath = ""
            }
            try {
                mMediaPlayer!!.pause()
                isPlaying = false
                onPlayState(false)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Unlike stopPlay, resets the player, which drops its source, cancels the timer, clears the
     * callback and removes all download tasks.
     */
    fun destoryPlay() {
        if (mMediaPlayer != null) {
            AudioInitUtil.curPosition = mMediaPlayer!!.currentPosition
            if(mCurNotifyData !=null){
                AudioInitUtil.curPlayPath = mCurNotifyData!!.playPath
            }else{
                AudioInitUtil.curPlayPath = ""
            }
            mMediaPlayer!!.reset()
            isPlaying = false
            onPlayState(false)
            if (timer != null) {
                timer!!.cancel()
                timer = null
            }
            mAudioCallBack = null
            try{
                Aria.download(this).removeAllTask(false)
            }catch (e:Exception){
                e.printStackTrace()
            }

        }
    }


    /**
     * Applies the saved speed, or 1.0 when none is saved or it is not positive. startTimer and the
     * client callbacks run on every call, even when already playing.
     */
    internal fun startPlay() {
        if (mMediaPlayer != null) {
            val playSpeed = SharedPreferencesHelper.getInstance(this).getFloat("speed")
            if (playSpeed <= 0) {
                setPlaySpeed(1.0f)
            } else {
                setPlaySpeed(playSpeed)
            }
            if (!mMediaPlayer!!.isPlaying) {
                mMediaPlayer!!.start()
                // Time before this start, however long, is not listening time. A start while
                // playing keeps the time since the last tick.
                lastResetMediaTime = System.currentTimeMillis()
            }
            onPlayState(true)
            if (mAudioCallBack != null && mCurNotifyData != null) {
                if (!TextUtils.isEmpty(mCurNotifyData!!.getPlayPath())) {
                    mAudioCallBack?.playPath(mCurNotifyData!!.getPlayPath())
                }
            }
            startTimer()
            mAudioCallBack?.onStartPlay()
            checkNotification()
            // The day and month totals are loaded from preferences the first time, while today's
            // total is still 0.
            if (myTodayUseTime == 0L) {
                myTodayUseTime = SharedPreferencesHelper.getInstance(this).getLong(DateTimeUtil.getCurrentTime() + AudioActivity.PRE_DAKA)
                myMonthUseTime = SharedPreferencesHelper.getInstance(this).getLong(DateTimeUtil.getCurrentMonthTime() + AudioActivity.PRE_DAKA)
                myTodayMinute = TimeUnit.MILLISECONDS.toMinutes(myTodayUseTime).toInt()
            }

        }
    }

    //处理是否需要缓冲
    private fun reload() {
        // Acts only when the player is not playing: it releases the player and loads the source
        // again.
        if (mMediaPlayer != null) {
            if (!mMediaPlayer!!.isPlaying) {
                mAudioCallBack?.onLoading(true)
                try {
                    mMediaPlayer!!.release()
                } catch (e: Exception) {

                }
                setDataSource()

            }
        }
    }

    /**
     * 控制音频获取焦点
     */
    private fun requestAudioFocus() {
        // On API 26 and later, the request is a full AudioFocusRequest with delayed gain and the
        // handler; below that, it is a transient gain on STREAM_MUSIC. A denied request is only
        // logged and playback goes on.
        val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager?
        if (audioManager != null) {
            var result: Int
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val builder = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                val attrBuilder = AudioAttributes.Builder()
                attrBuilder.setUsage(AudioAttributes.USAGE_MEDIA) // 用途类型
                attrBuilder.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC) // 音频类型
                builder.setAudioAttributes(attrBuilder.build())
                builder.setAcceptsDelayedFocusGain(true) //焦点丢失后延迟再次获取焦点
                builder.setOnAudioFocusChangeListener(mOnAudioFocusChangeListener, handler)
                result = audioManager.requestAudioFocus(builder.build())
            } else {
                result = audioManager.requestAudioFocus(mOnAudioFocusChangeListener, AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
            }
            if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                Log.i(TAG, "request audio focus fail. $result")
            }
        }
    }

    /**
     * 放弃音频焦点时调用
     */
    private fun abandonAudioFocus() {
        // Abandons focus with a request built like the one requestAudioFocus makes, using the same
        // listener.
        val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager?
        Log.i(TAG, "Abandon audio focus")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val builder = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
            val attrBuilder = AudioAttributes.Builder()
            attrBuilder.setUsage(AudioAttributes.USAGE_MEDIA) // 用途类型
            attrBuilder.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC) // 音频类型
            builder.setAudioAttributes(attrBuilder.build())
            builder.setAcceptsDelayedFocusGain(true) //焦点丢失后延迟再次获取焦点
            builder.setOnAudioFocusChangeListener(mOnAudioFocusChangeListener, handler)
            audioManager?.abandonAudioFocusRequest(builder.build())
        } else {
            audioManager?.abandonAudioFocus(mOnAudioFocusChangeListener)
        }
    }

    private fun updateNotificationData(data: AudioPlayInfo) {
        // Does nothing until a notification and its views exist.
        if (mNotification == null) {
            return
        }
        if (isXiaoMiPhone()) {
            val builder = mNotificationBuilder ?: return
            AudioPlayUtil.updateActionNotification(mNotification, data, builder)

        } else {
            if (mRemoteViews == null || mRemoteBigViews == null) {
                return
            }
            AudioPlayUtil.updateNotification(applicationContext, mNotification, data, mRemoteViews, mRemoteBigViews)
        }
    }

    private fun getNotifyData(index: Int): AudioPlayInfo? {
        // Null for any index outside the playlist or when there is no playlist; callers treat null
        // as "no such item".
        return if (hasCurItem(index)) mNotifyDataList!![index] else null
    }

    private fun checkNewData(curPlayPath: String?): Boolean {
        // True when nothing is loaded or the path differs. Example: a current path of a.mp3 and a
        // curPlayPath of b.mp3 give true.
        return if (mCurNotifyData == null) {
            true
        } else mCurNotifyData!!.getPlayPath() != curPlayPath
    }

    /**
     * 设置定时器
     */
    fun setTimer(time: Long) {
        // Each call cancels the previous countdown. timeAlive drops by one every second on the
        // computation scheduler, and the listener gets each value; at 0, playback is paused
        // through clickPlay if it is running. A time of 0 or less is only stored. Example:
        // setTimer(3) reports 2, 1 and 0, then pauses.
        timeDisposable?.dispose()

        timeAlive = time
        if (time > 0) {
            timeDisposable = Observable.interval(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.computation())
                    .doOnNext {
                        timeAlive--
                        if (timerDownListener != null) {
                            timerDownListener!!.onNewTime(timeAlive)
                        }
                        if (timeAlive <= 0) {
                            if (isPlaying) {
                                clickPlay(false)
                            }

                            timeDisposable!!.dispose()

                        }
                    }
                    .subscribe()

        }
    }

//    service生命周期中的方法

    override fun onDestroy() {
        // Tears down the player, media session, bitmap, progress tick, sleep countdown, Aria
        // registration, audio focus and receiver before calling super.
        mMediaPlayer?.release()
        mMediaSessionManager?.release()
        mBitmap?.recycle()
        mBitmap = null
        pManager.stopTimer()
        timeDisposable?.dispose()
        if (timer != null) {
            timer!!.cancel()
            timer = null
        }
        try{
            Aria.download(this).unRegister()
        }catch (e: Exception){
            e.printStackTrace()
        }
        abandonAudioFocus()
        mServiceBroadcastReceiver?.let { unregisterReceiver(it) }
        super.onDestroy()
    }

    private fun createNotification(audioPlayInfo: AudioPlayInfo?) {
        // On the RemoteViews path, the small and big views come back as a two-element list and are
        // kept for later updates. The notification is then built and given the big view.
        if (isXiaoMiPhone()) {
            mNotification = AudioPlayUtil.setXiaoMiContent(this, mNotificationBuilder, audioPlayInfo, AudioInitUtil.isAudioPlay)

        } else {
            val remoteViewList = AudioPlayUtil.setDefaultRemoteViews(applicationContext, mNotificationBuilder, audioPlayInfo)
            mRemoteViews = remoteViewList[0]
            mRemoteBigViews = remoteViewList[1]
            mNotification = AudioPlayUtil.initNotification(applicationContext, mNotificationBuilder)
            AudioPlayUtil.setBigRemoteViews(mNotification, mRemoteBigViews)
        }
    }

    private fun initNotification() {
        // Takes the item at the playlist index, not mCurNotifyData; checkNotification fills in
        // mCurNotifyData right after. The service becomes foreground with whatever notification
        // exists.
        val audioPlayInfo = getAudioPlayInfo(mCurPlayPosition)
        mNotificationBuilder = AudioPlayUtil.initNotificationBuilder(applicationContext)

        if (audioPlayInfo != null) {
            getNotificationBitmap(audioPlayInfo)
        }

        if (mNotification == null) {
            createNotification(audioPlayInfo)
        }
        startForeground(serviceId, mNotification)
        notifyOtherPageNotificationState(true)
    }

    val serviceId: Int
        get() = AudioPlayUtil.AUDIO_NOTIFY_ID


    /**
     * 记录通知栏是否显示
     */
    private fun notifyOtherPageNotificationState(notificationShow: Boolean) {
        AudioInitUtil.isAudioNotificationShow = notificationShow
    }


    /**
     * Leaves the foreground, removes the notification and gives up focus. It pauses the player
     * directly instead of going through stopPlay.
     */
    fun cancelNotification() {
        AudioPlayUtil.cancelNotification(applicationContext)
        this.stopForeground(true)
        notifyOtherPageNotificationState(false)

        abandonAudioFocus()
        mNotification?.let {
            mNotification = null
        }
        mMediaPlayer?.let {
            try{
                mMediaPlayer!!.pause()
            }catch (e:Exception){
                //忽略

            }
        }
        pauseByLoseAudioFocus = false
    }

    private fun getNotificationBitmap(mNotifyData: AudioPlayInfo?) {

        // An empty image uses the bundled placeholder at once. Otherwise Glide loads the image
        // asynchronously and updates on ready, and a failed load keeps the old bitmap.
        mNotifyData ?: return
        val img = mNotifyData.getImg()
        if (TextUtils.isEmpty(img)) {
            val resource = BitmapFactory.decodeResource(resources, R.drawable.detail_zhanwei)
            updateNotificationBitmap(resource)
            return
        }

        Glide.with(applicationContext).asBitmap().load(img).into(object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                updateNotificationBitmap(resource)
            }
        })
    }

    /**
     * Also sends the bitmap to the media session together with the current item's metadata.
     */
    fun updateNotificationBitmap(bitmap: Bitmap?) {
        mBitmap = bitmap
        if (isXiaoMiPhone()) {
            AudioPlayUtil.updateActionNotificationBitmap(applicationContext, mNotification, mBitmap, mNotificationBuilder)
        } else {
            AudioPlayUtil.updateNotificationBitmap(applicationContext, mNotification, mBitmap, mRemoteViews, mRemoteBigViews)
        }
        mCurNotifyData?.apply {
            mMediaSessionManager?.updateAudioMsg(getTitle(), getActor(), getAlbumName(), bitmap, getDurProgress() / 1000)
        }

    }

    /**
     * 接收手机状态改变广播
     */
    private fun receivePhoneState() {
        // Ringing pauses only while playing and marks pauseByCalling. Idle resumes only what was
        // paused for a call and then clears the flag. Off-hook keeps the pause, so resuming waits
        // until the call ends.
        Log.e("audiolog", "receivePhoneState")
        val telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        when (telephonyManager.callState) {
            TelephonyManager.CALL_STATE_RINGING -> {
                if (isMediaPlaying()) {
                    pauseByCalling = true
                    stopPlay()
                }
            }
            TelephonyManager.CALL_STATE_IDLE -> {
                if (pauseByCalling && !isMediaPlaying()) {
                    // 播放该歌曲
                    startPlay()
                }
                pauseByCalling = false
            }
        }
    }

    /**
     * Passes play state on to audio focus (requested on play), the media session, AudioInitUtil,
     * the client and the notification. While a callback is set, mCurNotifyData must not be null.
     */
    fun onPlayState(isPlay: Boolean) {
        isPlaying = isPlay

        if (isPlay) {
            requestAudioFocus()
        }
        mMediaSessionManager?.updatePlaybackState(isPlay)

        AudioInitUtil.isAudioPlay = isPlay
        if (isPlay) {
            pauseByNet = false
            isPlayerError = false
        }
        mAudioCallBack?.updateAudioPlayState(isPlay, mCurNotifyData!!.getPlayPath())
        if(mCurNotifyData !=null){
            AudioInitUtil.curPlayPath = mCurNotifyData!!.playPath
        }else{
            AudioInitUtil.curPlayPath = ""
        }

        if (mNotification == null) {
            return
        }
        if (isXiaoMiPhone()) {
            val builder = mNotificationBuilder ?: return
            mNotification = AudioPlayUtil.updateActionNotificationPlayState(applicationContext, mNotification, isPlay, builder)

        } else {
            if (mRemoteViews == null) {
                return
            }
            AudioPlayUtil.updateNotificationPlayState(applicationContext, mNotification, isPlay, mRemoteViews, mRemoteBigViews)
        }
    }

    /*******            MediaPlayer 相关逻辑                  */

    fun playPreviousChapter() {
        // Callback chapters count from 1, so chapter n starts at listChapter[n - 1]. Example: from
        // chapter 3 it seeks to listChapter[1].startTime and sets chapter 2. At chapter 1 or below
        // nothing happens.
        if(mCurNotifyData == null){
            return
        }
        val listChapter = mCurNotifyData!!.getListChapter()
        if(listChapter == null){
            return
        }
        val callBack = mAudioCallBack ?: return

        val curChapter = callBack.getCurChapter()
        if (curChapter > 1) {
            seekTo(listChapter.get(curChapter - 1 - 1).startTime.toLong())
            mCurChapter = curChapter - 1   //当前第几章 一开始初始为 0
            callBack.setCurChapter(curChapter - 1)
        }
    }

    /**
     * From chapter n below the chapter count, it seeks to listChapter[n].startTime and sets n + 1.
     * Example: with 5 chapters at chapter 2, it seeks to listChapter[2] and sets 3; at chapter 5
     * nothing happens.
     */
    fun playNextChapter() {
        if(mCurNotifyData == null){
            return
        }
        val listChapter = mCurNotifyData!!.getListChapter()
        if(listChapter == null){
            return
        }
        val callBack = mAudioCallBack ?: return
        val curChapter = callBack.getCurChapter()
        if (curChapter < listChapter.size) {
            seekTo(listChapter.get(curChapter + 1 - 1).startTime.toLong())
            mCurChapter = curChapter + 1   //当前第几章 一开始初始为 0
            callBack.setCurChapter(curChapter + 1)
        }
    }

    /**
     * With play true and an item loaded, the item at mCurPlayPosition is played again. Otherwise
     * the next item is made current and loaded. Returns false when there is no next item.
     */
    fun clickNext(play: Boolean): Boolean {

        if (play && mCurNotifyData != null) {
            playCurItem(mCurPlayPosition)
        } else {
            val curPosition = mCurPlayPosition + 1
            if (getNotifyData(curPosition) == null) {
                return false
            }
            this.mCurPlayPosition = curPosition
            mCurNotifyData = getNotifyData(curPosition)
            if (mAudioCallBack != null) {
                resetMediaTime(mAudioCallBack, 0, 0)
                mAudioCallBack?.onLoading(true)
                mAudioCallBack?.changePlayItem(mCurNotifyData)
            }
            if (isMediaPlaying()) {
                stopPlay()
            }
            // With play false, showNotification only switches the item, so nothing loads until
            // toCheckPlay runs.
            showNotification(this.mCurPlayPosition, play, false)
            initPlayPreviousOrNext()
            isPass("clickNext")

        }
        return true
    }

    private fun isPass(type: String) {
        mCurNotifyData ?: return
    }

    /**
     * Replays the item from the start. showNotification clears isPlayerPrepared, so the source
     * loads again even when it was already prepared.
     */
    private fun playCurItem(index: Int): Boolean {
        if (hasCurItem(index)) {
            this.mCurPlayPosition = index
            if (mNotification == null) {
                initNotification()
            }
            showNotification(mCurPlayPosition, true, true)
            return true
        }
        return false
    }

    private fun getAudioPlayInfo(index: Int): AudioPlayInfo? {
        return if (hasCurItem(index)) mNotifyDataList!![index] else null
    }

    /**
     * Valid indexes are 0 to size - 1. Example: size 3 accepts 0, 1 and 2 and rejects -1 and 3.
     */
    private fun hasCurItem(index: Int): Boolean {
        if (mNotifyDataList == null) {
            return false
        }
        return if (index > mNotifyDataList!!.size - 1 || index < 0) {
            false
        } else true
    }

    /**
     * Position in ms, or 0 when there is no player.
     */
    fun getCurProgress(): Long {
        return if (mMediaPlayer != null) {
            mMediaPlayer!!.currentPosition
        } else 0
    }

    fun getDurProgress(): Long {
        return if (mMediaPlayer != null) {
            mMediaPlayer!!.duration
        } else 0
    }

    /**
     * Toggles playback; play is not read. A pause goes through clickPlayStop, which clears
     * pauseByLoseAudioFocus so a later focus gain does not resume.
     */
    fun clickPlay(play: Boolean) {

        if (isMediaPlaying()) {
            clickPlayStop()
            checkNotification()
            if (isXiaoMiPhone()) {
                this.stopForeground(false)
            }
        } else {
            clickPlayStart(true)
        }
    }

    /**
     * Records the target in AudioInitUtil even without a player; onSeekComplete then restarts
     * playback.
     */
    override fun seekTo(progress: Long) {
        AudioInitUtil.curPosition = progress
        if (mMediaPlayer == null) {
            return
        }
        mMediaPlayer?.seekTo(progress)
    }

    /**
     * Steps back SEEK_PER ms, with 0 as the floor. Example: from 10 000 it goes to 0, and from 40
     * 000 to 25 000.
     */
    private fun seekLess() {
        if (mMediaPlayer == null) {
            return
        }
        var position = mMediaPlayer!!.currentPosition - SEEK_PER
        if (position <= 0) {
            position = 0
        }
        seekTo(position)
    }

    /**
     * Steps forward SEEK_PER ms, capped at the duration. Example: at 50 000 of 60 000 it goes to
     * 60 000.
     */
    private fun seekAdd() {
        if (mMediaPlayer == null) {
            return
        }
        val duration = mMediaPlayer!!.duration
        var position = mMediaPlayer!!.currentPosition + SEEK_PER
        if (position > duration) { //播放进度超过歌曲长度
            position = duration
        }
        seekTo(position)
    }

    /**
     * After an error, completion is ignored. Otherwise it moves to the next playlist item without
     * loading it, as clickNext(false) does.
     */
    override fun onCompletion(mp: IMediaPlayer) {
        if(!isPlayerError){
            if (mNotifyDataList == null)
                return
            playModeOrder()
        }


    }

    private fun playModeOrder() {
        val hasNext = clickNext(false)
        if(hasNext.not()){
            val curPosition = mCurPlayPosition
            val listSize = mNotifyDataList!!.size - 1
        }

    }

    override fun onError(iMediaPlayer: IMediaPlayer, what: Int, extra: Int): Boolean {
        // Only the first error keeps its position; later errors before a successful prepare do not
        // overwrite it.
        if(!isPlayerError){
            retrySeekToPosition = iMediaPlayer.currentPosition
        }
        isPlayerError = true
        if (!NetworkUtil.isConnectInternet(this)) pauseByNet = true
        return false
    }

    override fun onInfo(mp: IMediaPlayer, what: Int, extra: Int): Boolean {
        return false
    }

    /**
     * Starts at once, then applies the error-retry seek and after it the one-time start offset, so
     * the offset wins when both are set. With no notification, for example after
     * cancelNotification, playback is paused right after starting. The notification's play state
     * is refreshed only while online.
     */
    override fun onPrepared(iMediaPlayer: IMediaPlayer) {
        Log.e("audiolog", "onPrepared")
        isPlayerPrepared = true
        totalTime = iMediaPlayer.duration.toInt()
        startPlay()
        if (isPlayerError) {
            seekTo(retrySeekToPosition)
            isPlayerError = false
        }
        if(seekPosition > 0){
            seekTo(seekPosition)
            seekPosition = 0L
        }
        if (mNotification != null) {
            if (NetworkUtil.isConnectInternet(this)) {
                onPlayState(true)
            }
        } else {
            stopPlay()
        }
        mAudioCallBack?.onLoading(false)
    }

    fun clickPlayStart(play: Boolean) {
        // Makes sure a notification exists, then plays or loads through toCheckPlay.
        checkNotification()
        toCheckPlay()
    }

    private fun checkNotification() {
        // Builds the notification only when it is missing and an item exists, then fills it with
        // mCurNotifyData, the previous/next states and the image.
        if (mNotification == null && mCurNotifyData != null) {
            initNotification()
            updateNotificationData(mCurNotifyData!!)
            initPlayPreviousOrNext()
            getNotificationBitmap(mCurNotifyData)

        }
    }

    fun clickPlayStop() {
        pauseByLoseAudioFocus = false
        stopPlay()
    }

    /**
     * With play true, the current item is replayed. Otherwise it moves to the previous item and,
     * unlike clickNext(false), always loads it. At index 0 it returns without changing anything.
     */
    fun clickPrevious(play: Boolean) {
        if (play) {
            playCurItem(mCurPlayPosition)
        } else {
            val curPosition = mCurPlayPosition - 1
            val notifyData = getNotifyData(curPosition)
                    ?: return
            this.mCurPlayPosition = curPosition
            mCurNotifyData = getNotifyData(curPosition)
            if (mAudioCallBack != null && mCurNotifyData != null) {
                resetMediaTime(mAudioCallBack, 0, 0)
                mAudioCallBack?.onLoading(true)
                mAudioCallBack?.changePlayItem(mCurNotifyData)
            }
            if (isMediaPlaying())
                stopPlay()
            if (mCurNotifyData != null)
                showNotification(mCurPlayPosition, true, true)
            initPlayPreviousOrNext()
            isPass("clickPrevious")

        }
    }

    /**
     * Counts as playing when either the player or the isPlaying field says so; an exception from
     * the player counts as not playing.
     */
    fun isMediaPlaying(): Boolean {
        try {
            if (mMediaPlayer != null) {
                return mMediaPlayer!!.isPlaying || isPlaying
            }
        }catch (e: Exception){

        }
        return false
    }


    /**
     * Same effect as the binder's setCallBack; onUnbind passes null.
     */
    fun setCallBack(callBack: AudioCallBack?) {
        mAudioCallBack = callBack
        pManager.mAudioCallBack = callBack
    }

    /**
     * Callback of the bound client. Most client updates are skipped while it is null.
     */
    var mAudioCallBack: AudioCallBack? = null

    /**
     * Returns false in every case, so each caller takes its RemoteViews path.
     */
    fun isXiaoMiPhone(): Boolean {
        return false
    }

    override fun update(o: java.util.Observable, arg: Any) {
    }


    inner class ServiceBroadcastReceiver : BroadcastReceiver() {
        /**
         * Registered at runtime in onCreate, so it receives broadcasts only while the service is
         * alive. Retry and mobile-network play both resume through clickPlayStart, connectivity
         * changes do nothing, and becoming noisy pauses playback.
         */
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                ConnectivityManager.CONNECTIVITY_ACTION -> {
                }
                AudioManager.ACTION_AUDIO_BECOMING_NOISY -> {   //停止播放所有音频
                    stopPlay()
                }
                ACTION_CLOSE_NOTIFICATION -> {
                    cancelNotification()
                }
                ACTION_RETRY_PLAY -> {
                    clickPlayStart(false)

                }
                ACTION_MOBILE_NET_PLAY -> {
                    clickPlayStart(false)

                }
                // Posts the current notification again, or does nothing when none is shown.
                Intent.ACTION_SCREEN_ON -> {
                    if (mNotification == null) {
                        return
                    }
                    AudioPlayUtil.notifyNotification(applicationContext, mNotification)
                }
                TelephonyManager.ACTION_PHONE_STATE_CHANGED -> receivePhoneState()
            }
        }
    }


    companion object {
        private const val TAG = "AudioPlayService:"

        /**
         * Prefix for the three broadcast actions; senders must use exactly these strings.
         */
        const val serviceName = "com.wy.fgaproject.view.knowledge.ui.service.AudioPlayService"
        const val ACTION_CLOSE_NOTIFICATION = "$serviceName.closeNotification"
        const val ACTION_MOBILE_NET_PLAY = "$serviceName.canMobileNetPlay"
        const val ACTION_RETRY_PLAY = "$serviceName.retryPlay"

        const val PAY_TYPE_clickPlay = "clickPlay"
        const val PAY_TYPE_clickNext = "clickNext"
        const val PAY_TYPE_clickPrevious = "clickPrevious"
        const val PAY_TYPE_clickPlayStart = "clickPlayStart"
        const val PAY_TYPE_playItem = "clickPlayItem"

        /**
         * Article list used for "顺序" stepping and shared through the companion; while it is null,
         * stepping only shows the toast.
         */
        var voainfos: List<VoaInfo>? = null

        /**
         * Seconds left on the sleep timer; -1 before the first setTimer call.
         */
        var timeAlive: Long = -1

        var timerDownListener: TimerDownListener? = null

        /**
         * Seek step in ms for seekAdd and seekLess.
         */
        const val SEEK_PER = 15 * 1000
    }


}
