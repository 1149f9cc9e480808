/*
 * Runs the article screen of AudioActivity: it fills the sentence list, binds AudioPlayService,
 * drives either service-side audio or a KSY video player, and turns progress ticks into seek-bar,
 * time and highlight updates. processChapter must run after initView, which builds mAdapter; it
 * picks audio or video from the article's videoUrl, fills the rows and then binds the service.
 * Playback state is shared through AudioInitUtil's static fields (curPosition,
 * singleSentenceStartTime and singleSentenceEndTime), the activity's curPosition and mBindService,
 * and the companion flag isAudio. EventBus events drive download progress, 精听 entry and exit, the
 * mode, the stop timer and the text size. Share images are built by snapshotting freshly bound row
 * views into one tall bitmap.
 */
package com.pelmebex.voaenglish.audio.frame.view

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.buildtools.reloc.com.google.common.collect.Sets
import com.google.gson.Gson
import com.ksyun.media.player.KSYMediaPlayer
import com.pelmebex.common.ui.activity.MvpBaseActivity
import com.pelmebex.common.ui.dialog.LoadingDialog
import com.pelmebex.common.utils.AppUtil
import com.pelmebex.common.utils.DateTimeUtil
import com.pelmebex.common.utils.DoublePressed
import com.pelmebex.common.utils.PixelsUtil
import com.pelmebex.common.utils.ScreenUtils
import com.pelmebex.common.utils.SharedPreferencesHelper
import com.pelmebex.common.utils.StatusBarUtil
import com.pelmebex.voaenglish.R
import com.pelmebex.voaenglish.audio.frame.model.AudioEnglishChapterInfo
import com.pelmebex.voaenglish.audio.frame.model.AudioInfo
import com.pelmebex.voaenglish.audio.frame.model.AudioTitleImgInfo
import com.pelmebex.voaenglish.audio.frame.presenter.BaseAudioPresenter
import com.pelmebex.voaenglish.audio.ui.activity.AudioActivity
import com.pelmebex.voaenglish.audio.ui.activity.JingtingActivity
import com.pelmebex.voaenglish.audio.ui.activity.TranslateActivity
import com.pelmebex.voaenglish.audio.ui.adapter.AudioAdapter
import com.pelmebex.voaenglish.audio.ui.service.AudioInitUtil
import com.pelmebex.voaenglish.audio.ui.service.AudioPlayInfo
import com.pelmebex.voaenglish.audio.ui.service.AudioPlayService
import com.pelmebex.voaenglish.audio.ui.service.AudioPlayUtil
import com.pelmebex.voaenglish.audio.ui.service.PlayerOperateListener
import com.pelmebex.voaenglish.audio.ui.service.ProcessManager
import com.pelmebex.voaenglish.dialog.PdfOutDialog
import com.pelmebex.voaenglish.event.ChangeTextSizeEvent
import com.pelmebex.voaenglish.event.DownloadGEvent
import com.pelmebex.voaenglish.event.DownloadProgressEvent
import com.pelmebex.voaenglish.event.JingTingEvent
import com.pelmebex.voaenglish.event.JingTingSettingEvent
import com.pelmebex.voaenglish.event.JingtingNextPlayEvent
import com.pelmebex.voaenglish.event.ServiceEvent
import com.pelmebex.voaenglish.event.SetStopTimerEvent
import com.pelmebex.voaenglish.event.ShowPraiseDialogEvent
import com.pelmebex.voaenglish.main.observable.AudioProcessData
import com.pelmebex.voaenglish.main.observable.AudioProcessObservable
import com.pelmebex.voaenglish.main.ui.activity.MainActivity
import com.pelmebex.voaenglish.manager.FavoriteManager
import com.pelmebex.voaenglish.util.MangoUtils
import com.wkq.base.utils.AlertUtil
import com.wkq.net.BaseInfo
import com.wkq.net.model.TranslateInfo
import com.wkq.net.model.VoaInfo

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.IOException
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * View half of the audio screen; every method works through mActivity's binding, presenter and
 * bound service, and it also serves as the adapter's TranslateListener and as a
 * PlayerOperateListener.
 */
class AudioView : BaseAudioView<AudioView>, AudioAdapter.TranslateListener, PlayerOperateListener {
    /**
     * Owner of the binding, presenter, curPosition and mBindService that nearly every method reads
     * or writes.
     */
    val mActivity: AudioActivity
    /**
     * Each setLoading(true) builds a new dialog here, so setLoading(false) dismisses only the most
     * recent one.
     */
    var mLoadingDialog: LoadingDialog? = null
    var showPraiseCount: Int = 0
    /**
     * Raised by the first checkPraise call; onDestroy posts ShowPraiseDialogEvent only when it is
     * true.
     */
    var isNeedShowPraise: Boolean = false
    /**
     * Cleared by ServiceEvent type 0; while true, ServiceEvent type 4 replays the current sentence
     * instead of resuming the player.
     */
    var jingTingFinish: Boolean = false
    /**
     * Empty outside 精听. JingTingSettingEvent sets it, ServiceEvent type 2 clears it, and onStop
     * checks it before pausing video.
     */
    var mJTMode: String = ""
    /**
     * Row saved by onJingTingEvent and put back into mActivity.curPosition by ServiceEvent type 2.
     */
    var oldPosition: Int = 0
    /**
     * Holds a mode copy and the progress timer for video; initVideo starts the timer once the
     * player is prepared, and onDestroy stops it.
     */
    val pManager = ProcessManager()
    /**
     * setCenterPosition scrolls only while this is positive; a zero value is re-read instead of
     * scrolling on that call.
     */
    var screenHeight: Int = 0
    var clickChapterTime: Long = 0
    /**
     * Only ever set to false here, in showAudioPlayState(false); while false, processAudioProcess
     * keeps refreshing the play icon whenever AudioInitUtil.isAudioPlay is true.
     */
    var showPlay: Boolean = false
    /**
     * Running sum of row heights in getRecyclerViewScreenshot, reset at the start of each call; it
     * is also the y offset each row bitmap is drawn at.
     */
    var iHeight: Float = 0f
    /**
     * Fraction within the current sentence handed over by translate; onWordClose seeks into the
     * sentence only when the value lies in (0, 1].
     */
    var mLastSelectEndPrecent = 0.0
    /**
     * Last position passed to seekTo, kept even when no service is bound.
     */
    var lastSeekToPosition: Long = 0
    /**
     * Cached mode string set by initView and processMode; "单句" changes seek-bar clickability and
     * the video seek-complete handling.
     */
    var mode: String? = null
    /**
     * Loaded from the "isShowPraise" preference in initView; checkPraise flips it to true once, so
     * later calls do nothing.
     */
    var isShowPraise: Boolean = false
    /**
     * Article length in milliseconds from the background metadata read in initView.
     */
    var durTime: Long = 0

    /**
     * Created in initView; methods that dereference it with !! assume initView has already run.
     */
    var mAdapter: AudioAdapter? = null
    var linearLayoutManager: CenterLayoutManager? = null

    /**
     * Reads the screen height once for setCenterPosition and sets the shared isAudio flag back to
     * true, because it is a companion field that processChapter later decides.
     */
    constructor(mActivity: AudioActivity) {
        this.mActivity = mActivity
        screenHeight = ScreenUtils.getScreenHeight(mActivity)
        isAudio = true
    }

    /**
     * Left empty; the screen is set up by the two-argument overload, which the activity calls with
     * the article's audio URL.
     */
    override fun initView() {

    }

    /**
     * Applies the theme, wires clicks and the seek bar, builds the adapter and list, starts the
     * duration read and registers for events. It must precede processChapter, which adds rows to
     * mAdapter.
     */
    fun initView(title: String?, contentAudio: String?) {
        // "单篇" is the default when no mode has been stored.
        mode = SharedPreferencesHelper.getInstance(mActivity).getStringValue("mode", "单篇")
        // Light and night themes both set the backgrounds; only the night branch also tints the
        // icons and text, so the light look comes from the layout itself.
        StatusBarUtil.setStatus(MvpBaseActivity.isLight, mActivity, R.color.white, R.color.color_bbackground_night)
        if (MvpBaseActivity.isLight) {
            mActivity.binding.aroot.setBackgroundResource(R.color.white)
            mActivity.binding.toolbar.setBackgroundResource(R.color.white)
            mActivity.binding.bottomLl.setBackgroundResource(R.color.white)
            mActivity.binding.line.setBackgroundResource(R.color.color_line2_light)
        } else {
            mActivity.binding.aroot.setBackgroundResource(R.color.black)
            mActivity.binding.toolbar.setBackgroundResource(R.color.color_bbackground_night)
            mActivity.binding.llBottom.setBackgroundResource(R.color.color_bbackground_night)
            mActivity.binding.line.setBackgroundResource(R.color.color_line_night)
            mActivity.binding.bline.setBackgroundResource(R.color.color_line_night)
            mActivity.binding.ivBack.setBackgroundResource(R.drawable.back_n)
            mActivity.binding.shareBtn.setColorFilter(mActivity.resources.getColor(R.color.white))
            mActivity.binding.ivMode.setColorFilter(mActivity.resources.getColor(R.color.white))
            mActivity.binding.ivUp.setColorFilter(mActivity.resources.getColor(R.color.white))
            mActivity.binding.ivDown.setColorFilter(mActivity.resources.getColor(R.color.white))
            mActivity.binding.ivMore.setColorFilter(mActivity.resources.getColor(R.color.white))
            mActivity.binding.favoriteBtn.setImageResource(R.drawable.ic_favorite_selector_n)
            mActivity.binding.tvYw.setTextColor(Color.parseColor("#ffe6e6e6"))
            mActivity.binding.tvPc.setTextColor(Color.parseColor("#999999"))
            mActivity.binding.tvCp.setTextColor(Color.parseColor("#999999"))
            mActivity.binding.tvTime.setTextColor(Color.WHITE)
            mActivity.binding.tvPlayTime.setTextColor(Color.WHITE)
            mActivity.binding.line2.setBackgroundColor(Color.parseColor("#ffe6e6e6"))
        }
        // Resets the stored "playtime" to 0 each time the screen is set up.
        SharedPreferencesHelper.getInstance(mActivity).setValue("playtime", 0L)
        mActivity.binding.setOnClick(mActivity)
        mActivity.binding.audioSeekBar.setOnSeekBarChangeListener(mActivity)
        val itemAnimator = mActivity.binding.rvContent.itemAnimator
        if (itemAnimator != null && itemAnimator is SimpleItemAnimator) {
            itemAnimator.supportsChangeAnimations = false
            itemAnimator.changeDuration = 0
        }
        //初始化适配器
        mAdapter = AudioAdapter(mActivity)
        // Layout manager of rvContent, also kept in a field for later use.
        linearLayoutManager = CenterLayoutManager(mActivity)
        mActivity.binding.rvContent.layoutManager = linearLayoutManager
        mActivity.binding.rvContent.adapter = mAdapter
        mActivity.binding.rvContent.itemAnimator = null
        // The lecture entry shows only when a lectureUrl exists; a null voaInfo, data or post
        // counts as empty, because TextUtils.isEmpty treats null as empty.
        if (TextUtils.isEmpty(mActivity.presenter.voaInfo?.data?.post?.lectureUrl)) {
            mActivity.binding.tvCp.visibility = View.GONE
        } else {
            mActivity.binding.tvCp.visibility = View.VISIBLE
        }
        mActivity.binding.favoriteBtn.visibility = View.VISIBLE
        // The tag carries the article, and the selected state comes from FavoriteManager's current
        // favorite list.
        mActivity.binding.favoriteBtn.tag = mActivity.presenter.voaInfo
        mActivity.binding.favoriteBtn.isSelected = FavoriteManager.getInstance().isFavorited(mActivity.presenter.voaInfo)
        // The duration read uses MediaMetadataRetriever on a URL, which blocks, so it runs on a
        // new thread and the result returns to the main thread; any failure yields 0 and shows
        // generateTime(0).
        Observable.create(ObservableOnSubscribe<Long> { e -> e.onNext(getDurationInMilliseconds(contentAudio).toLong()) }).subscribeOn(Schedulers.newThread()).observeOn(
            AndroidSchedulers.mainThread()).subscribe { aLong ->
            if (mActivity.isFinishing) {
                return@subscribe
            }
            this.durTime = aLong //毫秒
            mActivity.binding.tvTime.text = DateTimeUtil.generateTime(durTime)
            // When the service's current path is this article and a saved position exists, the
            // played time shows that position instead of starting from zero.
            if (AudioInitUtil.curPlayPath == mActivity.contentAudio && AudioInitUtil.curPosition > 0) {
                mActivity.binding.tvPlayTime.text = DateTimeUtil.generateTime(AudioInitUtil.curPosition)
            }
        }
        mAdapter!!.setOnViewClickListener(adapterViewClickListener)
        mAdapter!!.setTranslateListener(this)
        // Applies the stored mode to the icon, the field mode, pManager and any bound service.
        processMode()
        AppUtil.saveRegisterEventBus(this)

        // A stored true means checkPraise never raises isNeedShowPraise on this screen.
        isShowPraise = SharedPreferencesHelper.getInstance(mActivity).getBoolValue("isShowPraise")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        // Only video is paused when the screen stops, and not while 精听 (mJTMode set) plays it from
        // the screen above. Audio keeps playing in the service.
        if (!isAudio && mJTMode.isEmpty()) {
            mActivity.mBindService?.mMediaPlayer?.let { player ->
                if (player.isPlaying) {
                    player.pause()
                    showAudioPlayState(false)
                }
            }
        }
    }

    /**
     * Re-applies the stored mode and hands the activity back to the service as its callback, then
     * resumes a player that is playable but paused. Before the service connects, mBindService is
     * null and only processMode and checkPraise act.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        processMode()
        mActivity.mBindService?.setCallBack(mActivity)
        checkPraise()
        mActivity.mBindService?.mMediaPlayer?.let { player ->
            if (player.isPlayable && !player.isPlaying) {
                player.start()
                showAudioPlayState(true)
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        // Uses the same registration helper as initView, so both paths reach it.
        AppUtil.saveRegisterEventBus(this)
    }

    /**
     * Only in video mode is the service's player released, because that player is the texture
     * view's one, installed by initVideo and initServiceForVideo. In audio mode the service keeps
     * its own player. The timer stops and the praise event is posted before the bus registration
     * ends.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        if (!isAudio) {
            mActivity.mBindService?.mMediaPlayer?.release()
        }
        pManager.stopTimer()
        if (isNeedShowPraise) {
            EventBus.getDefault().post(ShowPraiseDialogEvent())
        }
        AppUtil.saveUnregisterEventBus(this)
    }

    /**
     * Stores the fraction for onWordClose. The word goes to the presenter only when audio has been
     * initialised, or always in video mode; otherwise a network-aware "buffering" message is
     * shown.
     */
    override fun translate(world: String, lastSelectEndPrecent: Double) {
        this.mLastSelectEndPrecent = lastSelectEndPrecent
        if (mActivity.isInitAudioPlay || !isAudio) {
            mActivity.presenter.translate(mActivity, world)
        } else {
            AudioPlayUtil.showMessageWithCheckNet(mActivity, "正在缓冲请稍后")
        }
    }

    /**
     * Jumps to a sentence row and returns its chapter. It returns null when there is no adapter,
     * no row at that index, or the row is the header, which has no chapter. It sets the
     * single-sentence bounds before seeking and posts JingtingNextPlayEvent; ServiceEvent type 1
     * uses this to step through 精听.
     */
    override fun changeChapter(position: Int): AudioEnglishChapterInfo? {
        var audioEnglishChapterInfo: AudioEnglishChapterInfo
        mAdapter?.let {
            val item = it.getItem(position) ?: return null
            audioEnglishChapterInfo = item.audioEnglishChapterInfo ?: return null
            mActivity.curPosition = position
            AudioInitUtil.singleSentenceStartTime = audioEnglishChapterInfo.startTime.toLong()
            AudioInitUtil.singleSentenceEndTime = audioEnglishChapterInfo.endTime.toLong()
            seekTo(audioEnglishChapterInfo.startTime.toLong())
            //发送一个静听下一句的消息
            EventBus.getDefault().post(JingtingNextPlayEvent())
            return audioEnglishChapterInfo
        }
        return null
    }

    /**
     * Handles a tap on a row. A true answer from DoublePressed, or a tap on the row already
     * current, ends the call before any state changes. Unlike the one-argument overload, it posts
     * no 精听 event and calls checkPraise.
     */
    override fun changeChapter(info: AudioInfo, position: Int) {
        if (DoublePressed.onDoublePressed(false, 500)) {
            return
        }
        if (mActivity.curPosition == position) {
            return
        }
        var audioEnglishChapterInfo: AudioEnglishChapterInfo
        mAdapter?.let {
            val item = it.getItem(position) ?: return
            audioEnglishChapterInfo = item.audioEnglishChapterInfo ?: return
            mActivity.curPosition = position
            AudioInitUtil.singleSentenceStartTime = audioEnglishChapterInfo.startTime.toLong()
            AudioInitUtil.singleSentenceEndTime = audioEnglishChapterInfo.endTime.toLong()
            seekTo(audioEnglishChapterInfo.startTime.toLong())
            checkPraise()
        }
    }

    /**
     * Uses smooth scrolling rather than a direct jump, so the list moves towards the row over
     * several frames.
     */
    fun setCenterPosition(position: Int) {
        if (screenHeight > 0) {
            mActivity.binding.rvContent.smoothScrollToPosition(position)
        } else {
            screenHeight = ScreenUtils.getScreenHeight(mActivity)
        }
    }

    /**
     * Runs at most once per screen because isShowPraise stays true afterwards; from then on,
     * onDestroy will post the praise event.
     */
    private fun checkPraise() {
        if (!isShowPraise) {
            isShowPraise = true
            isNeedShowPraise = true
        }
    }

    /**
     * Returns the stream length in milliseconds, or 0. A null URI skips setDataSource, and any
     * exception during the read is swallowed. Either case leaves duration null, which maps to 0.
     * For example, a metadata value of "245000" returns 245000.
     */
    @Throws(IOException::class)
    fun getDurationInMilliseconds(mUri: String?): Int {
        var duration: String? = null
        val mmr = MediaMetadataRetriever()
        try {
            if (mUri != null) {
                // These headers are sent with the HTTP request that setDataSource makes for the
                // URL.
                val headers = HashMap<String, String>()
                headers["User-Agent"] = "Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1"
                mmr.setDataSource(mUri, headers)
            }

            duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)// 播放时长单位为毫秒
        } catch (ex: Exception) {
        } finally {
            // The retriever is released in finally, so it is freed on both success and failure.
            mmr.release()
        }
        return if (TextUtils.isEmpty(duration)) {
            0
        } else Integer.parseInt(duration)
    }

    /**
     * Builds the list from the chapters and decides audio versus video, then binds the service. It
     * assumes chapters is non-empty when it reaches chapters[0], and in audio mode that
     * audioImgThum is non-null.
     */
    fun processChapter(chapters: List<AudioEnglishChapterInfo>) {
        //视频与音频的区分
        isAudio = TextUtils.isEmpty(mActivity.presenter.voaInfo?.data?.videoUrl)
        // Index 1 is the first sentence in audio mode, because index 0 is taken by the header
        // inserted below; video has no header, so its first sentence is index 0.
        mActivity.curPosition = firstSentenceRow
        val audios = ArrayList<AudioInfo>()
        val serviceChapters = ArrayList<AudioEnglishChapterInfo>()
        // Restores the sentence under a saved position. With a position of 12000 and a chapter
        // spanning 10000 to 15000, that chapter's bounds are used. Both ends are inclusive and
        // later chapters overwrite earlier ones, so a position equal to one chapter's end and the
        // next one's start picks the later chapter.
        chapters.forEachIndexed { index, info ->
            if (AudioInitUtil.curPosition > 0) { //进行当前句子的读取
                if (AudioInitUtil.curPosition >= info.startTime && AudioInitUtil.curPosition <= info.endTime) {
                    AudioInitUtil.singleSentenceEndTime = info.endTime.toLong()
                    AudioInitUtil.singleSentenceStartTime = info.startTime.toLong()
                }
            }
            val audioInfo = AudioInfo(AudioInfo.TYPE_ENGLISH_CHAPTER, null, info)
            // The service receives every chapter in the same order as the rows, without the
            // header.
            serviceChapters.add(info)
            audios.add(audioInfo)
        }

        //开始构建音频界面
        if (isAudio) {
            //如果是音频,就添加音频头部
            val titleImgInfo = AudioTitleImgInfo(mActivity.presenter.title, mActivity.audioImgThum!!)
            val audioInfo = AudioInfo(AudioInfo.TYPE_TITLE_IMG, titleImgInfo, null)
            audios.add(0, audioInfo)
        }

        // In audio mode the header row alone makes the list non-empty, so this guard only fires
        // for a video article with no chapters.
        if (audios.size == 0) {
            showMessage("AudioView 数据异常")
            mActivity.finish()
            return
        }

        mAdapter!!.addItems(audios)
        //界面构建结束，进行音频的初始化
        if (AudioInitUtil.curPosition <= 0) { // 记录一下进行当前句子的读取，如果有记忆的位置就不用赋值
            AudioInitUtil.singleSentenceEndTime = chapters[0].endTime.toLong()
            AudioInitUtil.singleSentenceStartTime = chapters[0].startTime.toLong()
        }
        // Audio sends its data to the service once bound. Video binds first and then prepares the
        // texture view, so the service's player is set by whichever callback arrives second.
        if (isAudio) {
            initService(serviceChapters)
        } else {
            initServiceForVideo()
            initVideo()
        }
    }

    /**
     * Shows the loading dialog and prepares the KSY player asynchronously. The prepared listener
     * hides the dialog, hands the player to the service and starts pManager's timer. Error and
     * seek-complete handlers are attached before prepareAsync so none are missed.
     */
    private fun initVideo() {
        setLoading(true)
        // A video opened from the list has no item yet; the progress tick's 顺序 goes on from it.
        if (mActivity.presenter.mCurNotifyData == null) mActivity.presenter.mCurNotifyData = mActivity.presenter.voaInfo?.let { AudioPlayInfo.create(mActivity, it) }
        // A reset is needed because returnByCp calls this method again on the same texture view
        // after releasing its player.
        mActivity.binding.ksyTextureview.reset()
        mActivity.binding.ksyTextureview.visibility = View.VISIBLE
        mActivity.binding.ksyTextureview.setOnPreparedListener { iMediaPlayer ->
            setLoading(false)
            showAudioPlayState(true)
            val player = iMediaPlayer as KSYMediaPlayer
            // Loops as the service's audio player does: 单篇 repeats the article, and the progress
            // tick sees a sentence that ends where the video does wrap.
            player.isLooping = true
            pManager.startTimer(mActivity, player, mActivity.mBindService, mode, this@AudioView, mActivity, mActivity.presenter.mCurNotifyData)
            // From here on, seekTo, playVideo, stopPlay and onDestroy all act on the video player
            // through the service. If the service has not connected yet, this write is skipped and
            // initServiceForVideo makes it.
            mActivity.mBindService?.mMediaPlayer = player
        }
        mActivity.binding.ksyTextureview.setOnErrorListener { _, _, _ ->
            setLoading(false)
            AudioPlayUtil.showMessageWithCheckNet(mActivity, "加载失败")
            false
        }
        // Restarts playback after each seek. In 单句 mode, it finds the first chapter ending after
        // the sentence start: with ends of 5000, 9000 and 14000 and a start of 9000, cur is 2, so
        // the time resets to 9000 and changeJz gets 1. Other modes show the player's current PTS.
        mActivity.binding.ksyTextureview.setOnSeekCompleteListener { iMediaPlayer ->
            val player = iMediaPlayer as KSYMediaPlayer?
            player?.let {
                val chapterInfo = mActivity.presenter.mCurNotifyData!!
                player.start()
                if ("单句" == mode) {
                    for (cur in 0 until (chapterInfo.listChapter.size)) {
                        if (AudioInitUtil.singleSentenceStartTime < chapterInfo.listChapter[cur].endTime) {
                            mActivity.resetMediaTime(AudioInitUtil.singleSentenceStartTime, player.duration)
                            mActivity.changeJz(cur - 1)
                            break
                        }
                    }
                } else {
                    val currentPts = player.getCurrentPts()
                    mActivity.resetMediaTime(currentPts, player.duration)
                }
                mActivity.updateAudioPlayState(player.isPlaying, chapterInfo.getPlayPath())
            }
        }
        mActivity.binding.ksyTextureview.setBufferTimeMax(2.0f)
        mActivity.binding.ksyTextureview.setTimeout(5, 30)
        // A missing URL is passed as an empty string, which leads to the error listener rather
        // than a null crash.
        mActivity.binding.ksyTextureview.setDataSource(mActivity.presenter.voaInfo?.data?.videoUrl ?: "")
        mActivity.binding.ksyTextureview.prepareAsync()
    }

    /**
     * On connect it makes the activity the service callback, gives pManager the service, and puts
     * the texture view's player into the service. That covers the case where the player was
     * prepared before the binding finished.
     */
    private fun initServiceForVideo() {
        mActivity.mServiceConnection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, iBinder: IBinder) {
                val binder = iBinder as AudioPlayService.PlayAudioBinder
                binder.setCallBack(mActivity)
                mActivity.mBindService = binder.getService()
                pManager.setMService(binder.getService())
                mActivity.mBindService?.mMediaPlayer = mActivity.binding.ksyTextureview.mediaPlayer
                mActivity.mHasBoundService = true
            }

            override fun onServiceDisconnected(name: ComponentName) {
                mActivity.mHasBoundService = false
            }
        }
        mActivity.bindService()
    }

    /**
     * On connect it records the service. If the service is already playing this same article, the
     * audio is marked initialised and initAudio is skipped. Otherwise the article's data is sent
     * via initAudio.
     */
    private fun initService(serviceListChats: ArrayList<AudioEnglishChapterInfo>) {
        mActivity.mServiceConnection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, iBinder: IBinder) {
                val binder = iBinder as AudioPlayService.PlayAudioBinder
                binder.setCallBack(mActivity)
                mActivity.mBindService = binder.getService()
                mActivity.mHasBoundService = true
                if (mActivity.mBindService?.isMediaPlaying() == true && AudioPlayInfo.equals(mActivity.presenter.voaInfo, mActivity.mBindService?.mCurNotifyData)) {//如果正在播放同一个音频就不用初始化service了
                    mActivity.isInitAudioPlay = true
                    // It plays on from where it is, so the user's next start does not jump back.
                    mActivity.presenter.isRecover = false
                    return
                }
                // contentAudio and audioImgThum must be non-null here because of the !! operators.
                initAudio(mActivity.contentAudio!!, mActivity.audioImgThum!!, mActivity.presenter.title, serviceListChats)
            }

            override fun onServiceDisconnected(name: ComponentName) {
                mActivity.mHasBoundService = false
            }
        }
        mActivity.bindService()
    }

    /**
     * Records the target, then delegates to the service; with no bound service, only the record
     * changes.
     */
    override fun seekTo(seekToPosition: Long) {
        Log.e("boblog", "setOnSeekCompleteListener seekTo:$seekToPosition")
        this.lastSeekToPosition = seekToPosition
        mActivity.mBindService?.seekTo(seekToPosition)
    }

    /**
     * Toggles the service's player and the icon; nothing happens before a player exists.
     */
    private fun playVideo() {
        mActivity.mBindService?.mMediaPlayer?.let {
            if (it.isPlaying) {
                it.pause()
                showAudioPlayState(false)
            } else {
                it.start()
                showAudioPlayState(true)
            }
        }
    }

    /**
     * Saves the player's position and the video URL into AudioInitUtil before pausing, so
     * processChapter can later find the sentence at that position. A failing pause is printed and
     * does not propagate.
     */
    override fun stopPlay() {
        mActivity.mBindService?.mMediaPlayer?.let {
            AudioInitUtil.curPosition = it.currentPosition
            AudioInitUtil.curVideoUrl = mActivity.presenter.voaInfo?.data?.videoUrl ?: ""
            try {
                it.pause()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Clears the saved position and zeroes the shown times before handing the callback an
     * AudioPlayInfo built from the new article.
     */
    override fun playNewInfo(audioCallBack: AudioPlayService.AudioCallBack, info: VoaInfo) {
        AudioInitUtil.curPosition = 0L
        audioCallBack.resetMediaTime(0, 0)
        val data = AudioPlayInfo.create(mActivity, info)
        audioCallBack.setNewInfo(data)
    }

    /**
     * Null or empty messages show no toast.
     */
    fun showMessage(message: String?) {
        if (TextUtils.isEmpty(message)) {
            return
        }
        AlertUtil.showDeftToast(mActivity, message)
    }

    /**
     * Sends the service a one-element list of AudioPlayInfo with action "audioSetDataAction", plus
     * the current path. It does nothing once the activity is finishing. contentAudio must be
     * non-null because of the !!.
     */
    fun initAudio(contentAudio: String?,
                  coverPhoto: String?,
                  title: String?,
                  listChapterInfo: ArrayList<AudioEnglishChapterInfo>) {
        if (mActivity.isFinishing) {
            return
        }
        val i = Intent(mActivity, AudioPlayService::class.java)
        val data = AudioPlayInfo()
        data.playPath = contentAudio!!
        data.title = title
        data.img = coverPhoto
        data.listChapter = listChapterInfo
        data.info = mActivity.presenter.voaInfo
        data.chapterText = mActivity.presenter.text
        val dataList = ArrayList<AudioPlayInfo>()
        dataList.add(data)
        i.putExtra("audioPlayData", dataList)
        i.putExtra("audioCurPath", contentAudio)
        i.action = "audioSetDataAction"
        MangoUtils.startService(mActivity, i)

    }

    /**
     * Only a true argument sends anything: an "audioChannelName" intent with btnIndex 4098. A
     * false argument, or a finishing activity, does nothing.
     */
    fun playAudio(audioIsPlaying: Boolean) {
        if (mActivity.isFinishing) {
            return
        }
        if (audioIsPlaying) {
            val intent = Intent(mActivity, AudioPlayService::class.java)
            intent.action = "audioChannelName"
            intent.putExtra("btnIndex", 4098)
            MangoUtils.startService(mActivity, intent)
        }
    }

    /**
     * An argument of 1 enables the seek bar except in 单句 mode; any other value disables it. All
     * four flags move together in each branch.
     */
    fun setSeekBarClickable(i: Int) {
        if (i == 1) {
            if ("单句" == mode) {
                mActivity.binding.audioSeekBar.isClickable = false
                mActivity.binding.audioSeekBar.isEnabled = false
                mActivity.binding.audioSeekBar.isSelected = false
                mActivity.binding.audioSeekBar.isFocusable = false
            } else {
                mActivity.binding.audioSeekBar.isClickable = true
                mActivity.binding.audioSeekBar.isEnabled = true
                mActivity.binding.audioSeekBar.isSelected = true
                mActivity.binding.audioSeekBar.isFocusable = true
            }
        } else {
            mActivity.binding.audioSeekBar.isClickable = false
            mActivity.binding.audioSeekBar.isEnabled = false
            mActivity.binding.audioSeekBar.isSelected = false
            mActivity.binding.audioSeekBar.isFocusable = false
        }
    }

    /**
     * Handles a progress tick. Example: cur 30000 and dur 120000 give 25 percent, seek-bar
     * progress 30 and max 120 (whole seconds). When cur reaches or passes dur with cur > 0,
     * resetAudio runs. Only both values being negative skips the call entirely.
     */
    fun processAudioProcess(curPosition: Long, durPosition: Long) {
        if (curPosition < 0 && durPosition < 0) {
            return
        }
        if (curPosition < durPosition) {
            val precent = curPosition.toDouble() / durPosition.toDouble() * 100.0
            // A zero position leaves the bar, seek bar and times as they are; the final step then
            // scrolls the list to the top.
            if (curPosition > 0) {
                mActivity.binding.progressBar.setPercentage(precent.toFloat())
                mActivity.binding.audioSeekBar.progress = (curPosition / 1000).toInt()
                mActivity.binding.audioSeekBar.max = (durPosition / 1000).toInt()
                if (durPosition - curPosition > 0) {
                    mActivity.binding.tvPlayTime.text = DateTimeUtil.generateTime(curPosition)
                    mActivity.binding.tvTime.text = DateTimeUtil.generateTime(durPosition)
                }
                if (!showPlay && AudioInitUtil.isAudioPlay) {
                    showAudioPlayState(AudioInitUtil.isAudioPlay)
                }
            }
        } else {
            if (curPosition > 0) {
                resetAudio(durPosition)
            }
        }
        // The service's mode wins when it is non-empty; otherwise pManager's copy is used, which
        // covers video before the service connects.
        val mode = if (TextUtils.isEmpty(mActivity.mBindService?.mode)) pManager.getMMode() else mActivity.mBindService?.mode
        val dqMode = Sets.newHashSet(
            "1次", "2次",
            "3次", "4次",
            "5次", "无限循环",
            "单句")
        // Modes in this set, such as "单句" or "3次", keep the highlight where it is. Others, such as
        // "单篇", "顺序" or an empty string, let processDqMode move it on each tick.
        if (!dqMode.contains(mode)) { //不是单次循环的情况下，时时刷新界面播放状态
            processDqMode(curPosition, durPosition)
        }

        if (curPosition == 0L) {
            mActivity.binding.rvContent.smoothScrollToPosition(0)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownloadProgressEvent(event: DownloadProgressEvent) {
        if (isAudio) {
            if (event.isStart) {
                startDownloadProcess()
            } else {
                setDownloadProcess(event.progress)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownloadGEvent(event: DownloadGEvent) {
        //做个是否允许4g下载
        if (event.is4G) {
            if ("true" == SharedPreferencesHelper.getInstance(mActivity).getValue("Agree4GDownload")) {//允许4G下载
                mActivity.mBindService?.startDownload(null)
            } else {
                showDownloadTv()
            }
        } else {
            showDownloadTv()
        }
    }

    /**
     * Swaps the progress ring and play icon for the download text.
     */
    private fun showDownloadTv() {
        mActivity.binding.progressBar.visibility = View.GONE
        mActivity.binding.bgGrogressBar.visibility = View.GONE
        mActivity.binding.downloadTv.visibility = View.VISIBLE
        mActivity.binding.ivPlayState.visibility = View.GONE
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onSetStopTimer(event: SetStopTimerEvent) {
        mActivity.mBindService?.setTimer(event.time)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onJingTingEvent(event: JingTingEvent) {
        oldPosition = mActivity.curPosition
        AudioInitUtil.oldPosition = AudioInitUtil.curPosition
        mActivity.curPosition = firstSentenceRow
        mAdapter?.getItem(mActivity.curPosition)?.audioEnglishChapterInfo?.let { info ->
            //停止播放
            mActivity.mBindService?.stopPlay()
            // The sentence count passed on excludes the header item that audio articles have.
            JingtingActivity.newInstance(mActivity, MainActivity.REQUEST_CODE_JINGTING, info.english, mActivity.presenter.title, (mAdapter?.itemCount ?: 6) - firstSentenceRow)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onJingTingSettingEvent(event: JingTingSettingEvent) {
        //设置一下播放速度
        val speedStr = event.speed.subSequence(0, event.speed.length - 1).toString()
        val speed = java.lang.Float.parseFloat(speedStr)
        mActivity.mBindService?.setPlaySpeed(speed)
        //更改一下播放模式
        mJTMode = event.circle
        // Type 0 applies mJTMode and replays the current sentence from its start.
        onServiceEvent(ServiceEvent(0))
    }

    /**
     * Replays the row in mActivity.curPosition from its start; a missing row or the header does
     * nothing.
     */
    private fun playCurrentSentence() {
        mAdapter?.let {
            val info = it.getItem(mActivity.curPosition) ?: return
            val chapter = info.audioEnglishChapterInfo ?: return
            AudioInitUtil.singleSentenceEndTime = chapter.endTime.toLong()
            AudioInitUtil.singleSentenceStartTime = chapter.startTime.toLong()
            seekTo(chapter.startTime.toLong())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateModeEvent(event: UpdateModeEvent) {
        updateMode(event.newMode)
    }

    /**
     * Sets the mode in pManager and the service. Only "1次" to "5次" set playCounts (for example,
     * "3次" gives 3); other modes leave playCounts unchanged.
     */
    fun updateMode(newMode: String?) {
        pManager.setMMode(newMode)
        mActivity.mBindService?.mode = newMode
        when (newMode) {
            "1次" -> mActivity.mBindService?.playCounts = 1
            "2次" -> mActivity.mBindService?.playCounts = 2
            "3次" -> mActivity.mBindService?.playCounts = 3
            "4次" -> mActivity.mBindService?.playCounts = 4
            "5次" -> mActivity.mBindService?.playCounts = 5
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onServiceEvent(event: ServiceEvent) {
        when (event.type) {
            0 -> {
                jingTingFinish = false
                // Audio asks the service to change mode. Video uses this class's updateMode, which
                // also updates pManager and playCounts.
                if (isAudio) {
                    mActivity.mBindService?.updateMode(mJTMode)
                } else {
                    updateMode(mJTMode)
                }
                playCurrentSentence()
            }
            1 -> {
                // Example: curPosition 5 in a 6-row list gives position 6, which is not below
                // itemCount, so the callback receives null.
                val position = mActivity.curPosition + 1

                if (isAudio) {
                    mActivity.mBindService?.updateMode(mJTMode)
                } else {
                    updateMode(mJTMode)
                }

                if ((mAdapter?.itemCount ?: 0) > position) {
                    val chapterInfo = changeChapter(position)
                    if (chapterInfo != null) {
                        // The callback gets "" when the row has no English text, and is skipped
                        // when changeChapter finds no chapter.
                        event.cb?.invoke(chapterInfo.english ?: "")
                    }
                } else {
                    event.cb?.invoke(null)
                }
            }
            2 -> { // 这代表的是静听设置回来
                Log.e("boblog", "设置回老状态")
                mJTMode = ""
                mActivity.mBindService?.mMediaPlayer?.pause()
                processMode()
                // Re-publishes the saved "speed" preference through AudioProcessObservable so
                // normal playback speed follows it again.
                AudioProcessObservable.processAudio(AudioProcessData(4, SharedPreferencesHelper.getInstance(mActivity).getFloat("speed").toString()))
                // Puts back the row and position saved by onJingTingEvent before replaying, so the
                // user returns to where 精听 began.
                mActivity.curPosition = oldPosition
                AudioInitUtil.curPosition = AudioInitUtil.oldPosition
                playCurrentSentence()
            }
            3 -> {
                mActivity.mBindService?.mMediaPlayer?.pause()
            }
            4 -> {
                // After 精听 has finished, a resume restarts the current sentence instead of
                // continuing from the player's position.
                if(jingTingFinish){
                    onServiceEvent(ServiceEvent(0))
                }else{
                    mActivity.mBindService?.mMediaPlayer?.start()
                }
            }
        }
    }

    fun setDownloadProcess(progress: Float) {
        mActivity.binding.progressBar.setPercentage(progress)
    }

    /**
     * Turns the ring into a white, non-gradient 28dp indicator with a 4dp stroke at 0 percent, and
     * hides the download text and play icon.
     */
    fun startDownloadProcess() {
        mActivity.binding.progressBar.setGradient(false)
        mActivity.binding.progressBar.setProgressColor(mActivity.resources.getColor(R.color.white))
        mActivity.binding.progressBar.setHW(PixelsUtil.dip2px(28f), PixelsUtil.dip2px(28f))
        mActivity.binding.progressBar.setStrokeWidth(PixelsUtil.dip2px(4f))
        mActivity.binding.progressBar.visibility = View.VISIBLE
        mActivity.binding.bgGrogressBar.visibility = View.VISIBLE
        mActivity.binding.downloadTv.visibility = View.GONE
        mActivity.binding.ivPlayState.visibility = View.GONE
        mActivity.binding.progressBar.setPercentage(0f)
    }

    /**
     * 当前句子剧中和选中
     */
    fun processDqMode(curPosition: Long, durPosition: Long) {
        mAdapter!!.items!!.forEachIndexed { index, audioInfo ->
            if (audioInfo.itemType == AudioInfo.TYPE_ENGLISH_CHAPTER
                    && curPosition.toDouble() > audioInfo.audioEnglishChapterInfo!!.startTime
                    && curPosition.toDouble() < audioInfo.audioEnglishChapterInfo!!.endTime
            ) {
                // Only a newly matched row scrolls, updates curPosition, checks praise and
                // redraws, so a row that stays matched costs nothing per tick.
                if (!audioInfo.audioEnglishChapterInfo!!.isPlay) {
                    audioInfo.audioEnglishChapterInfo!!.isPlay = true

                    mActivity.curPosition = index
                    setCenterPosition(index)
                    checkPraise()

                    mAdapter!!.notifyItemChanged(index)
                }
                // Returning from the lambda skips to the next item, so a matched row is never
                // cleared by the check below.
                return@forEachIndexed
            }

            if (audioInfo.itemType == AudioInfo.TYPE_ENGLISH_CHAPTER
                    && audioInfo.audioEnglishChapterInfo!!.isPlay) {
                audioInfo.audioEnglishChapterInfo!!.isPlay = false
                mAdapter!!.notifyItemChanged(index)
            }
        }
    }

    /**
     * Posts to the UI thread, so callers on any thread can use it. Playing shows the pause icon,
     * tinted white at night; stopped shows the play icon and clears showPlay. Both hide the
     * download and progress views.
     */
    fun showAudioPlayState(audioIsPlaying: Boolean) {
        mActivity.runOnUiThread {
            if (audioIsPlaying) {
                mActivity.binding.ivPlayState.setImageResource(R.mipmap.icon_pause)
                if (MvpBaseActivity.isLight) {
                    mActivity.binding.ivPlayState.clearColorFilter()
                } else {
                    mActivity.binding.ivPlayState.setColorFilter(mActivity.resources.getColor(R.color.white))
                }
            } else {
                mActivity.binding.ivPlayState.setImageResource(R.mipmap.icon_play)
                mActivity.binding.ivPlayState.clearColorFilter()
                showPlay = false
            }
            mActivity.binding.progressBar.visibility = View.GONE
            mActivity.binding.downloadTv.visibility = View.GONE
            mActivity.binding.bgGrogressBar.visibility = View.GONE
            mActivity.binding.ivPlayState.visibility = View.VISIBLE
        }
    }

    /**
     * Runs when a tick reaches the end. It re-reads the full duration in the background for
     * tvTime, shows durPosition as the played time, resets the seek bar and stores -1 so
     * processChapter treats it as no saved position.
     */
    fun resetAudio(durPosition: Long) {
        mActivity.binding.progressBar.setPercentage(0f)
        Observable.create(ObservableOnSubscribe<Long> { e -> e.onNext(getDurationInMilliseconds(mActivity.contentAudio).toLong()) }).subscribeOn(Schedulers.newThread()).observeOn(
            AndroidSchedulers.mainThread()).subscribe { aLong ->
            mActivity.binding.tvTime.text = DateTimeUtil.generateTime(aLong)
        }
        mActivity.binding.tvPlayTime.text = DateTimeUtil.generateTime(durPosition)
        showAudioPlayState(false)
        mActivity.binding.audioSeekBar.progress = 0
        mActivity.binding.audioSeekBar.max = (durPosition / 1000).toInt()
        AudioInitUtil.curPosition = -1L
    }

    /**
     * Steps to the previous sentence and plays it from its start. Repeated presses, or a press on
     * the first sentence row, stop early; in audio mode, row 2 moves to row 1 and row 1 shows the
     * message.
     */
    fun processUp() {
        if (mAdapter == null) {
            return
        }

        if (DoublePressed.onDoublePressed(false, 500)) {
            return
        }

        // Index 1 is the lowest sentence position in audio mode, because index 0 holds the header.
        if (mActivity.curPosition == firstSentenceRow) {
            showMessage("没有更多了")
            return
        } else {
            mActivity.curPosition = mActivity.curPosition - 1
        }

        AudioInitUtil.singleSentenceStartTime = (mAdapter?.getItem(mActivity.curPosition) as AudioInfo).audioEnglishChapterInfo!!.startTime.toLong()
        AudioInitUtil.singleSentenceEndTime = (mAdapter?.getItem(mActivity.curPosition) as AudioInfo).audioEnglishChapterInfo!!.endTime.toLong()
        seekTo((mAdapter?.getItem(mActivity.curPosition) as AudioInfo).audioEnglishChapterInfo!!.startTime.toLong())
        checkPraise()
    }

    /**
     * Steps to the next sentence. The last index is itemCount - 1, so with 21 rows row 20 shows
     * the message. The chosen row's bounds become the single-sentence range before the seek.
     */
    fun processDown() {
        if (mAdapter == null) {
            return
        }

        if (DoublePressed.onDoublePressed(false, 500)) {
            return
        }

        if (mActivity.curPosition >= mAdapter!!.itemCount - 1) {
            showMessage("没有更多了")
            return
        } else {
            mActivity.curPosition = mActivity.curPosition + 1
        }
        AudioInitUtil.singleSentenceStartTime = (mAdapter?.getItem(mActivity.curPosition) as AudioInfo).audioEnglishChapterInfo!!.startTime.toLong()
        AudioInitUtil.singleSentenceEndTime = (mAdapter?.getItem(mActivity.curPosition) as AudioInfo).audioEnglishChapterInfo!!.endTime.toLong()
        seekTo((mAdapter?.getItem(mActivity.curPosition) as AudioInfo).audioEnglishChapterInfo!!.startTime.toLong())
        checkPraise()
    }

    /**
     * Maps the "language" preference onto each sentence's flags: "中英文" shows both, "中文" only
     * Chinese, "英文" only English. The header has no chapter and is skipped; other or missing
     * values change no flags but still redraw.
     */
    fun processLanguage() {
        if (mAdapter == null) {
            return
        }
        val audioInfos = mAdapter!!.items

        val language = SharedPreferencesHelper.getInstance(mActivity).getValue("language")

        audioInfos!!.forEachIndexed { index, audioInfo ->
            if (audioInfo.audioEnglishChapterInfo != null && language != null) {
                when (language) {
                    "中英文" -> {
                        audioInfo.audioEnglishChapterInfo?.showChinese = true
                        audioInfo.audioEnglishChapterInfo?.showEnglish = true
                    }
                    "中文" -> {
                        audioInfo.audioEnglishChapterInfo?.showChinese = true
                        audioInfo.audioEnglishChapterInfo?.showEnglish = false
                    }

                    "英文" -> {
                        audioInfo.audioEnglishChapterInfo?.showChinese = false
                        audioInfo.audioEnglishChapterInfo?.showEnglish = true
                    }
                }
            }
        }
        mAdapter!!.notifyDataSetChanged()
    }

    /**
     * result must be non-null because of the !!. Data that is empty or does not start with "{" is
     * treated as not found before Gson parses it. A parsed word needs word_name and at least one
     * symbol before TranslateActivity opens.
     */
    fun processTranslate(result: BaseInfo<String>?) {
        if (TextUtils.isEmpty(result!!.data) || !result.data.startsWith("{")) {
            AlertUtil.showFailedToast(mActivity, "未查到单词~")
            return
        }
        val info = Gson().fromJson<TranslateInfo>(result.data, TranslateInfo::class.java)
        if (info == null || info.word_name == null || info.symbols == null || info.symbols.size <= 0) {
            AlertUtil.showFailedToast(mActivity, "未查到单词~")
        } else {
            TranslateActivity.newInstance(mActivity, info)
            // While audio plays, the same playAudio(true) command that the play button sends goes
            // to the service once the translation screen is opened.
            if (mActivity.isAudioPlaying) {
                playAudio(true)
            }
        }
    }

    /**
     * Reads the stored mode, which defaults to "单篇". "" and "单篇" share an icon, and an unknown
     * value keeps the current icon. The value is still cached and pushed to pManager and the
     * service.
     */
    fun processMode() {
        val mode = SharedPreferencesHelper.getInstance(mActivity).getStringValue("mode", "单篇")
        when (mode) {
            "" -> {
                mActivity.binding.ivMode.setImageResource(R.drawable.ic_piece_24)
            }
            "单篇" -> {
                mActivity.binding.ivMode.setImageResource(R.drawable.ic_piece_24)
            }
            "单句" -> {
                mActivity.binding.ivMode.setImageResource(R.drawable.ic_sentence_24)
            }
            "顺序" -> {
                mActivity.binding.ivMode.setImageResource(R.drawable.ic_ss_24)
            }

        }
        this.mode = mode
        pManager.setMMode(mode)
        mActivity.mBindService?.updateMode(mode)
    }

    /**
     * Cycles through "单篇" (or "") to "单句" to "顺序" and back to "单篇", writing the preference and
     * publishing AudioProcessData type 2. The field mode and icon change only when processMode
     * runs later. Any other value does nothing.
     */
    fun changeMode() {
        if ("" == mode || "单篇" == mode) {
            SharedPreferencesHelper.getInstance(mActivity).setValue("mode", "单句")
            AudioProcessObservable.processAudio(AudioProcessData(2, "单句"))
            showMessage("单句循环")
        } else if ("单句" == mode) {
            SharedPreferencesHelper.getInstance(mActivity).setValue("mode", "顺序")
            AudioProcessObservable.processAudio(AudioProcessData(2, "顺序"))
            showMessage("顺序播放")
        } else if ("顺序" == mode) {
            SharedPreferencesHelper.getInstance(mActivity).setValue("mode", "单篇")
            AudioProcessObservable.processAudio(AudioProcessData(2, "单篇"))
            showMessage("单篇循环")
        }
    }

    /**
     * Audio waits until the service has the article; video toggles its player directly.
     */
    fun processPlay() {
        if (isAudio) { // voa音频播放
            if (mActivity.isInitAudioPlay) {
                playAudio(true)
            } else {
                AudioPlayUtil.showMessageWithCheckNet(mActivity, "正在缓冲请稍后")
            }
        } else {
            playVideo()
        }
    }

    /**
     * Marks row jZPosition as playing, centres it and makes it current, and clears any other
     * playing row. Headers are skipped, so an index that is not a sentence row only clears the
     * others.
     */
    fun processDj(jZPosition: Int) {
        mAdapter!!.items!!.forEachIndexed { index, audioInfo ->
            if (audioInfo.itemType == AudioInfo.TYPE_ENGLISH_CHAPTER) {
                if (index == jZPosition) {
                    audioInfo.audioEnglishChapterInfo!!.isPlay = true
                    setCenterPosition(index)
                    checkPraise()

                    mActivity.curPosition = index
                    mAdapter!!.notifyItemChanged(index)
                } else {
                    if (audioInfo.audioEnglishChapterInfo != null && audioInfo.audioEnglishChapterInfo!!.isPlay) {
                        audioInfo.audioEnglishChapterInfo!!.isPlay = false
                        mAdapter!!.notifyItemChanged(index)
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeTextSizeEvent(event: ChangeTextSizeEvent) {
        val mode = event.mode
        if (AudioInfo.textSizeMode != mode) {
            AudioInfo.textSizeMode = mode
            mAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Hiding when no dialog has been made does nothing.
     */
    fun setLoading(show: Boolean) {
        if (show) {
            mLoadingDialog = LoadingDialog(mActivity)
            mLoadingDialog!!.show()
        } else {
            if (mLoadingDialog != null) {
                mLoadingDialog?.dismiss()
            }
        }
    }

    fun showPdfDialog(path: String, title: String) {
        PdfOutDialog(mActivity, path, title).show()
    }

    override fun getPresenter(): BaseAudioPresenter<AudioView> {
        return mActivity.presenter
    }

    /**
     * Resumes in the current sentence at the fraction where the word was selected. For example,
     * start 10000, end 14000 and fraction 0.5 seek to 12000. Play is sent before the seek.
     */
    fun onWordClose() {
        if (mLastSelectEndPrecent > 0 && mLastSelectEndPrecent <= 1) {
            val startTime = (mAdapter?.getItem(mActivity.curPosition) as AudioInfo).audioEnglishChapterInfo!!.startTime
            val endTime = (mAdapter?.getItem(mActivity.curPosition) as AudioInfo).audioEnglishChapterInfo!!.endTime
            val seekto = startTime + (endTime - startTime) * mLastSelectEndPrecent
            playAudio(true)
            seekTo(seekto.toLong())
        }
    }

    /**
     * Shows the loading dialog, then builds the list screenshot and shares it.
     */
    fun createShareJpg(context: Context) {
        setLoading(true)
        // The screenshot and the MediaStore insert run on the main thread, where views are built
        // and toasts shown. The loading dialog is dismissed here when no bitmap was produced;
        // otherwise shareImg dismisses it.
        Observable.just(1).subscribeOn(AndroidSchedulers.mainThread()).doOnNext({
            val shareBitmap = getRecyclerViewScreenshot(mActivity.binding.rvContent)
            if (shareBitmap != null) {
                shareImg(shareBitmap)
            } else {
                mActivity.runOnUiThread { setLoading(false) }
            }
        }).subscribe()
    }

    /**
     * Binds a fresh holder for rows 1 to count-1 (row 0 is skipped in both modes), measures each
     * at the list width with free height, snapshots it and stacks the pieces. Heights of 100 and
     * 150 give offsets 0 and 100 and a total of 250. Returns null, after a toast, when no bitmap
     * fits in memory.
     */
    fun getRecyclerViewScreenshot(view: RecyclerView): Bitmap? {
        val count = view.adapter!!.itemCount
        val bitmaps = ArrayList<Bitmap>()
        val bmpHeights = ArrayList<Float>()
        iHeight = 0f
        // 遍历所有的item，将所有item的快照拼接成长图
        for (i in 1 until count) {
            // Holders are created and bound outside the list, so rows not on screen are drawn too
            // and the visible rows are left alone.
            val holder = view.adapter!!.createViewHolder(view, view.adapter!!.getItemViewType(i))
            view.adapter!!.onBindViewHolder(holder, i)
            holder.itemView.measure(
                View.MeasureSpec.makeMeasureSpec(
                    view.width,
                    View.MeasureSpec.EXACTLY
                ), View.MeasureSpec.makeMeasureSpec(
                    0,
                    View.MeasureSpec.UNSPECIFIED
                )
            )
            holder.itemView.layout(
                0,
                0,
                holder.itemView.measuredWidth,
                holder.itemView.measuredHeight
            )
            try {
                holder.itemView.isDrawingCacheEnabled = true
                holder.itemView.buildDrawingCache()
                // The bitmap is taken from the drawing cache before the cache is disabled and
                // destroyed below.
                bitmaps.add(Bitmap.createBitmap(holder.itemView.drawingCache))
                // 保存每个item的高度，共拼接图片的时候使用
                bmpHeights.add(iHeight)
                iHeight += holder.itemView.measuredHeight
                holder.itemView.isDrawingCacheEnabled = false
                holder.itemView.destroyDrawingCache()
            } catch (e: NullPointerException) {
                Log.e("catch", "NullPointerException")
            }

        }
        // 生成一个显示图片，宽度为recyclerView的宽度，高度为所有item高度的总和
        var bigResultBitmap: Bitmap? = null
        var scale = 2
        while (bigResultBitmap == null && scale > 1) { //尝试创建高清图
            // The pre-decrement means the first attempt uses one less than the starting value.
            // Starting at 2, the first try is scale 1. The loop stops as soon as a bitmap comes
            // back or scale 1 has been tried. Afterwards, scale holds the factor the bitmap was
            // made with.
            bigResultBitmap = getBigBitmap(view.measuredWidth, iHeight.toInt(), --scale)
        }
        if (bigResultBitmap == null) {
            AlertUtil.showFailedToast(mActivity, "生成分享图失败")
            return null
        }
        // 生成bitmap
        val bigCanvas = Canvas(bigResultBitmap)
        val bgPaint = Paint()
        bigCanvas.drawColor(Color.WHITE) // 将背景设为白色
        // Scaling lets the rows be drawn at their own pixel offsets while filling a bitmap that is
        // scale times larger; at scale 1 nothing changes.
        bigCanvas.scale(scale.toFloat(), scale.toFloat())
        // 拼接图片
        val allSize = bitmaps.size
        for (j in 0 until allSize) {
            val bitmap = bitmaps[j]
            bigCanvas.drawBitmap(bitmap, 0f, bmpHeights[j], bgPaint)
        }
        return bigResultBitmap
    }

    /**
     * 生成一张用来显示的长图
     *
     */
    private fun getBigBitmap(width: Int, height: Int, scale: Int): Bitmap? {
        val finalW = width * scale
        val finalH = height * scale
        var bigResultBitmap: Bitmap? = null
        try {
            bigResultBitmap = Bitmap.createBitmap(finalW, finalH, Bitmap.Config.RGB_565)
        } catch (e: OutOfMemoryError) {
            val bundle = Bundle()
            bundle.putString(FirebaseAnalytics.Param.VALUE, "trycatchoom")
            FirebaseAnalytics.getInstance(mActivity).logEvent("trycatchoom", bundle)
            System.gc()
        }

        return bigResultBitmap
    }

    /**
     * Composes a share image from a top banner, row 0, the list screenshot of the remaining rows,
     * and a bottom banner, then hands it to ck. The temporary views are added to aroot, given one
     * second to lay out, drawn, and removed after another 100 ms, when the loading dialog is also
     * dismissed.
     */
    fun createShareBitmap(ck: GetBitMap) {
        val topHeight = PixelsUtil.dip2px(88f)
        val bottomHeight = PixelsUtil.dip2px(112f)

        lateinit var bg: View
        lateinit var top: View
        lateinit var bottom: View
        lateinit var itemView: View

        // With no subscribeOn, this first step runs on the thread that calls subscribe, where the
        // top, background and bottom views are created.
        Observable.just(1).doOnNext({
            logCheckTrhead("1")
            top = createTop(topHeight)
            bg = View(mActivity)
            bg.setBackgroundColor(mActivity.resources.getColor(R.color.white))
            bg.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
            bottom = createBottom(bottomHeight)
        }).observeOn(AndroidSchedulers.mainThread()).doOnNext({
            logCheckTrhead("2")
            val holder = mAdapter!!.createViewHolder(mActivity.binding.rvContent, mAdapter!!.getItemViewType(0))
            mAdapter!!.onBindViewHolder(holder, 0)
            // Added at index 0, so these views sit beneath the screen's existing children while
            // they lay out.
            mActivity.binding.aroot.addView(bg, 0)
            itemView = holder.itemView
            mActivity.binding.aroot.addView(itemView, 0)
            mActivity.binding.aroot.addView(top, 0)
            mActivity.binding.aroot.addView(bottom, 0)
        }).delay(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
            .doOnNext({
                logCheckTrhead("3")
                val screenshot = getRecyclerViewScreenshot(mActivity.binding.rvContent)
                if (screenshot != null) {
                    // 依次拼接顶部、第一个item、列表截图和底部
                    var bitmap: Bitmap? = null
                    // Starting at 3, the pre-decrement tries scale 2 first and then 1.
                    var scale = 3
                    // Example: a 264px top, 300px row, 4000px screenshot and 336px bottom give
                    // 4900px before scaling.
                    val totalHeight = topHeight + itemView.measuredHeight + screenshot.height + bottomHeight
                    while (bitmap == null && scale > 1) {
                        bitmap = getBigBitmap(screenshot.width, totalHeight, --scale)
                    }
                    if (bitmap == null) {
                        AlertUtil.showFailedToast(mActivity, "生成分享图失败")
                        return@doOnNext
                    }
                    val canvas = Canvas(bitmap)
                    canvas.scale(scale.toFloat(), scale.toFloat())
                    canvas.drawColor(Color.WHITE)
                    drawCanvas(canvas, top, 0f)
                    drawCanvas(canvas, itemView, topHeight.toFloat())
                    canvas.drawBitmap(screenshot, 0f, (topHeight + itemView.measuredHeight).toFloat(), Paint())
                    drawCanvas(canvas, bottom, (topHeight + itemView.measuredHeight + screenshot.height).toFloat())
                    // ck is called only when a composite was made; when it is not, the cleanup at
                    // the end still removes the views.
                    ck.getBitMap(bitmap)
                }
            }).delay(100, TimeUnit.MILLISECONDS).doOnNext({
                logCheckTrhead("4")
            }).observeOn(AndroidSchedulers.mainThread()).doOnComplete {
                logCheckTrhead("5")
                mActivity.binding.aroot.removeView(top)
                mActivity.binding.aroot.removeView(bottom)
                mActivity.binding.aroot.removeView(itemView)
                mActivity.binding.aroot.removeView(bg)
                setLoading(false)
            }.subscribe()


    }

    /**
     * Inflated with no parent, so layout params are set here with the given height.
     */
    internal fun createTop(topHeight: Int): View {
        val top = LayoutInflater.from(mActivity).inflate(R.layout.item_share_top, null)
        top.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, topHeight)
        return top
    }

    /**
     * Inflated with no parent, so its full-width layout params and height are set explicitly.
     */
    internal fun createBottom(bottomHeight: Int): View {
        val bottom = LayoutInflater.from(mActivity).inflate(R.layout.item_share_bottom, null)
        bottom.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bottomHeight)
        return bottom
    }

    /**
     * Draws a snapshot of the view at height y, between save and restore; a failure is logged and
     * the view is left out of the image.
     */
    private fun drawCanvas(canvas: Canvas, view: View, y: Float) {
        try {
            canvas.save()
            view.isDrawingCacheEnabled = true
            view.buildDrawingCache()
            //将view的快照画到画布的y位置
            canvas.drawBitmap(view.drawingCache, 0f, y, Paint())
            view.isDrawingCacheEnabled = false
            view.destroyDrawingCache()
            canvas.restore()
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("catch", "e:: $e")
        }

    }

    /**
     * Stores the bitmap in MediaStore, titled with the current time, and sends the returned URI
     * through a chooser, then logs a "share_article" analytics event. A null URI skips sharing,
     * and any exception is printed.
     */
    fun shareImg(bit: Bitmap) {
        try {
            val share_intent = Intent()
            share_intent.action = Intent.ACTION_SEND
            val url = MediaStore.Images.Media.insertImage(mActivity.contentResolver, bit, Calendar.getInstance().time.toString(), "分享图片")
            if (url != null) {
                val uri = Uri.parse(url)
                share_intent.type = "image/*"
                share_intent.putExtra(Intent.EXTRA_STREAM, uri)
                // The chooser and dialog are touched on the UI thread.
                mActivity.runOnUiThread {
                    setLoading(false)
                    mActivity.startActivity(Intent.createChooser(share_intent, "分享图片"))
                }
                val bundle = Bundle()
                bundle.putString(FirebaseAnalytics.Param.VALUE, "share_article")
                FirebaseAnalytics.getInstance(mActivity).logEvent("share_article", bundle)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    /**
     * Only video acts here: the old player is released, the activity becomes the service callback
     * again, and initVideo prepares a new player on the same texture view.
     */
    fun returnByCp() {
        if (!isAudio) {
            mActivity.mBindService?.mMediaPlayer?.release()
            mActivity.mBindService?.mAudioCallBack = mActivity
            initVideo()
        }
    }

    fun logCheckTrhead(txt: String) {
    }

    companion object {
        /**
         * Shared by every instance and read by firstSentenceRow. The constructor resets it to
         * true, and processChapter sets it from whether a videoUrl exists.
         */
        var isAudio = true

        /** The adapter row of the first sentence: an audio article's header row comes before it. */
        val firstSentenceRow get() = if (isAudio) 1 else 0
    }
}
