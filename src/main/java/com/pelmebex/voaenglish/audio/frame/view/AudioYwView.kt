/*
 * Drives the audio-reading screen of an AudioYwFragment: it wires up the service connection, fills
 * a RecyclerView adapter with a header item and one item per timed sentence, and mirrors playback
 * progress onto the seek bar, progress bar, time labels and highlighted sentence. Playback state
 * is shared through static fields on AudioInitUtil (current path, position, single-sentence start
 * and end) and through fragment fields such as curPosition, contentAudio and mBindService.
 * initView(title, contentAudio) must run first, because it creates mAdapter and most other methods
 * dereference it with !!. Progress updates enter through processAudioProcess, which posts its view
 * changes with runOnUiThread, so callers need not be on the main thread. Play mode and display
 * language are read from the SharedPreferences keys "mode" and "language".
 */
package com.pelmebex.voaenglish.audio.frame.view

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.media.MediaMetadataRetriever
import android.os.IBinder
import android.text.TextUtils

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.pelmebex.common.utils.DateTimeUtil
import com.pelmebex.common.utils.DoublePressed
import com.pelmebex.common.utils.SharedPreferencesHelper
import com.pelmebex.voaenglish.R
import com.pelmebex.voaenglish.audio.frame.model.AudioEnglishChapterInfo
import com.pelmebex.voaenglish.audio.frame.model.AudioInfo
import com.pelmebex.voaenglish.audio.frame.model.AudioTitleImgInfo
import com.pelmebex.voaenglish.audio.frame.presenter.BaseAudioPresenter
import com.pelmebex.voaenglish.audio.ui.activity.TranslateActivity
import com.pelmebex.voaenglish.audio.ui.adapter.AudioAdapter
import com.pelmebex.voaenglish.audio.ui.fragment.AudioYwFragment
import com.pelmebex.voaenglish.audio.ui.service.AudioInitUtil
import com.pelmebex.voaenglish.audio.ui.service.AudioPlayInfo
import com.pelmebex.voaenglish.audio.ui.service.AudioPlayService
import com.pelmebex.voaenglish.audio.ui.service.AudioPlayUtil
import com.pelmebex.voaenglish.main.observable.AudioProcessData
import com.pelmebex.voaenglish.main.observable.AudioProcessObservable
import com.pelmebex.voaenglish.util.MangoUtils
import com.wkq.base.utils.AlertUtil
import com.wkq.net.BaseInfo
import com.wkq.net.model.TranslateInfo

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.HashMap

class AudioYwView(val mFragment: AudioYwFragment) : BaseAudioView<AudioYwView>() {

    /**
     * Null until initView(title, contentAudio) creates it; processUp, processDown and
     * processLanguage check for null, the other users do not.
     */
    var mAdapter: AudioAdapter? = null
    var linearLayoutManager: LinearLayoutManager? = null

    /**
     * Total length in milliseconds read from the media metadata in initView; resetAudio uses it to
     * restore the total-time label.
     */
    var durTime: Long = 0

    /**
     * processAudioProcess re-applies the play icon on each tick while this is false and
     * AudioInitUtil.isAudioPlay is set; showAudioPlayState(false) sets it back to false.
     */
    var showPlay = false

    override fun getPresenter(): BaseAudioPresenter<AudioYwView> {
        return mFragment.presenter
    }

    /**
     * Does nothing; the real setup is in the two-argument initView below.
     */
    override fun initView() {}

    fun initView(title: String?, contentAudio: String?) {
                // On connect, the fragment is registered as the binder's callback and the service
                // is kept in mBindService, which seekTo and processMode need before they can reach
                // the player.
                mFragment.mServiceConnection = object : ServiceConnection {
                    override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
                        val binder = iBinder as AudioPlayService.PlayAudioBinder
                        binder.setCallBack(mFragment)// 注册回调接口
                        mFragment.mBindService = binder.getService()
                        mFragment.mHasBoundService = true
                    }

                    override fun onServiceDisconnected(componentName: ComponentName) {
                        mFragment.mHasBoundService = false
                    }
                }
                mFragment.binding.audioSeekBar.setOnSeekBarChangeListener(mFragment)
                mAdapter = AudioAdapter(mFragment.requireActivity())
                linearLayoutManager = LinearLayoutManager(mFragment.requireActivity())
                mFragment.binding.rvContent.setLayoutManager(linearLayoutManager)
                mFragment.binding.rvContent.setAdapter(mAdapter)
                // The duration lookup runs on a new thread because MediaMetadataRetriever may read
                // the source over the network; on the main thread it sets the total time, and when
                // the shared player is already on this fragment's audio with a saved position
                // above 0, it also shows that position as the played time.
                Observable.create<Long> { emitter -> emitter.onNext(getDurationInMilliseconds(contentAudio).toLong()) }.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe { aLong ->
                    durTime = aLong
                    mFragment.binding.tvTime.setText(DateTimeUtil.generateTime(durTime))
                    if (AudioInitUtil.curPlayPath.equals(mFragment.contentAudio)) {
                        if (AudioInitUtil.curPosition > 0) {
                            mFragment.binding.tvPlayTime.setText(DateTimeUtil.generateTime(AudioInitUtil.curPosition))
                        }
                    }
                }



                mAdapter!!.setOnViewClickListener(adapterViewClickListener)
                // Word lookup is refused with a buffering message while the fragment has not
                // finished initialising playback and AudioView.isAudio is set; otherwise the
                // presenter is asked to translate the selected word.
                mAdapter!!.setTranslateListener(object : AudioAdapter.TranslateListener {
                    override fun translate(world: String, lastSelectEndPrecent: Double) {
                        if (!mFragment.isInitAudioPlay && AudioView.isAudio) {
                            AudioPlayUtil.showMessageWithCheckNet(mFragment.requireActivity(), "正在缓冲请稍后")
                            return
                        }
                        mFragment.presenter.translate(mFragment.requireActivity(), world)

                    }

                    override fun changeChapter(info: AudioInfo, position: Int) {}
                })
                // Applies the stored mode icon now; the service only receives the mode if
                // mBindService is already set at this point.
                processMode()

    }

    /**
     * Reads METADATA_KEY_DURATION for a remote URI, sending a fixed User-Agent header. With a null
     * URI no data source is set, and any failure leaves duration null.
     */
    fun getDurationInMilliseconds(mUri: String?): Int {
        var duration: String? = null
        val retriever = MediaMetadataRetriever()
        try {
            if (mUri != null) {
                val headers = HashMap<String, String>()
                headers["User-Agent"] = "Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1"
                retriever.setDataSource(mUri, headers)
            }
            duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        } catch (ex: Exception) {
        } finally {
            // Released in finally so the native retriever is freed on both success and failure.
            retriever.release()
        }
        // Exceptions from the data source are swallowed above, so a source without duration
        // metadata gives 0.
        return Integer.parseInt(duration ?: "0")
    }

    /**
     * processUp treats adapter index 1 as the first sentence, which matches a list where this
     * header item is added before processChapter.
     */
    fun initTitle(title: String, audioImg: String) {
        mAdapter!!.addItem(AudioInfo(AudioInfo.TYPE_TITLE_IMG, AudioTitleImgInfo(title, audioImg), null))
    }

    /**
     * Wraps each chapter as a TYPE_ENGLISH_CHAPTER item. If a saved position exists, the chapter
     * containing it sets the single-sentence bounds. Example: curPosition 12500 and a chapter from
     * 10000 to 15000 set start 10000 and end 15000. When two chapters match on a shared boundary,
     * the later one wins.
     */
    fun processChapter(chapters: List<AudioEnglishChapterInfo>) {
        val audioList = ArrayList<AudioInfo>()
        val audioEnglishChapterInfoArrayList = ArrayList<AudioEnglishChapterInfo>()
        for (audioEnglishChapterInfo in chapters) {
            if (AudioInitUtil.curPosition > 0) {
                if (AudioInitUtil.curPosition >= audioEnglishChapterInfo.startTime && AudioInitUtil.curPosition <= audioEnglishChapterInfo.endTime) {
                    AudioInitUtil.singleSentenceEndTime = audioEnglishChapterInfo.endTime.toLong()
                    AudioInitUtil.singleSentenceStartTime = audioEnglishChapterInfo.startTime.toLong()
                }
            }
            val englishBean = AudioInfo(AudioInfo.TYPE_ENGLISH_CHAPTER, null, audioEnglishChapterInfo)
            audioEnglishChapterInfoArrayList.add(audioEnglishChapterInfo)
            audioList.add(englishBean)
        }
        mAdapter!!.addItems(audioList)

        // With no saved position, the first chapter's bounds are used; an empty list fails here at
        // chapters[0].
        if (AudioInitUtil.curPosition <= 0) {
            AudioInitUtil.singleSentenceEndTime = chapters[0].endTime.toLong()
            AudioInitUtil.singleSentenceStartTime = chapters[0].startTime.toLong()
        }


        // The fragment's contentAudio, audioImgThum and title must all be non-null by now, or the
        // !! throws.
        initAudio(mFragment.contentAudio!!, mFragment.audioImgThum!!, mFragment.title!!, audioEnglishChapterInfoArrayList)
    }

    fun showMessage(message: String?) {
        if (TextUtils.isEmpty(message)) return
        AlertUtil.showDeftToast(mFragment.requireActivity(), message)
    }

    /**
     * Sends the service a one-entry play list and the current path under action
     * "audioSetDataAction"; the fragment's text goes along as the chapter text, and contentAudio
     * must be non-null.
     */
    fun initAudio(contentAudio: String?, coverPhoto: String?, title: String?, listChapterInfo: ArrayList<AudioEnglishChapterInfo>) {
        val intent = Intent(mFragment.requireActivity(), AudioPlayService::class.java)
        val info = AudioPlayInfo()
        info.playPath = contentAudio!!
        info.title = title
        info.img = coverPhoto
        info.chapterText = mFragment.text
        val curList = ArrayList<AudioPlayInfo>()
        curList.add(info)
        intent.putExtra("audioPlayData", curList)
        intent.putExtra("audioCurPath", contentAudio)
        intent.action = "audioSetDataAction"
        MangoUtils.startService(mFragment.requireActivity(), intent)
    }

    /**
     * A false argument does nothing; true sends the service the "audioChannelName" action with a
     * btnIndex extra.
     */
    fun playAudio(audioIsPlaying: Boolean) {
        if (audioIsPlaying) {
            // start service
            val serviceIntent = Intent(mFragment.requireActivity(), AudioPlayService::class.java)
            serviceIntent.action = "audioChannelName"
            serviceIntent.putExtra("btnIndex", 4098)
            MangoUtils.startService(mFragment.requireActivity(), serviceIntent)
        }
    }

    /**
     * The seek bar is enabled only when the value is 1 and the stored mode is not "单句"; in
     * single-sentence mode, or for any other value, it is disabled.
     */
    fun setSeekBarClickable(audioProcessValue: Int) {
        if (audioProcessValue == 1) {
            if ("单句"
                        .equals(SharedPreferencesHelper.getInstance(mFragment.requireActivity()).getValue("mode"))) {
                mFragment.binding.audioSeekBar.setClickable(false)
                mFragment.binding.audioSeekBar.setEnabled(false)
                mFragment.binding.audioSeekBar.setSelected(false)
                mFragment.binding.audioSeekBar.setFocusable(false)
            } else {
                mFragment.binding.audioSeekBar.isClickable = true
                mFragment.binding.audioSeekBar.setEnabled(true)
                mFragment.binding.audioSeekBar.setSelected(true)
                mFragment.binding.audioSeekBar.setFocusable(true)
            }
        } else {
            mFragment.binding.audioSeekBar.setClickable(false)
            mFragment.binding.audioSeekBar.setEnabled(false)
            mFragment.binding.audioSeekBar.setSelected(false)
            mFragment.binding.audioSeekBar.setFocusable(false)
        }
    }

    fun processAudioProcess(curPosition: Long, durPosition: Long) {
        // Negative positions are ignored entirely, including the sentence highlight below.
        if (curPosition < 0 && curPosition < 0) return
        // Example: with durPosition 60000, curPosition 59850 leaves 150 ms, which is within 200,
        // so the view resets; curPosition 30000 gives 50.0 percent, seek-bar progress 30 and max
        // 60, since the seek bar counts whole seconds.
        if (curPosition < durPosition) {
            val percentage = (curPosition.toDouble() / durPosition.toDouble() * 100).toFloat()
            if (durPosition - curPosition <= 200) {
                resetAudio(durPosition)
            } else {
                // A position of exactly 0 leaves the progress views unchanged, but processDqMode
                // below still runs.
                if (curPosition > 0) {


                    // run { } just returns the object expression, so runOnUiThread receives the
                    // Runnable itself.
                    mFragment.requireActivity().runOnUiThread(run {
                        object : Runnable {
                            override fun run() {
                                mFragment.binding.progressBar.setPercentage(percentage)
                                mFragment.binding.audioSeekBar.setProgress((curPosition / 1000).toInt())
                                mFragment.binding.audioSeekBar.max = (durPosition / 1000).toInt()
                                if (durPosition - curPosition > 0) {
                                    mFragment.binding.tvPlayTime.setText(DateTimeUtil.generateTime(curPosition))
                                    mFragment.binding.tvTime.setText(DateTimeUtil.generateTime(durPosition))
                                }
                                if (!showPlay) {
                                    if (AudioInitUtil.isAudioPlay) {
                                        showAudioPlayState(true)
                                    }
                                }
                            }
                        }
                    })

                }
            }
        } else {
            // Reaching or passing the end with a positive position also resets the view.
            if (curPosition > 0) {
                resetAudio(durPosition)
            }
        }

        // Runs on every tick that gets past the negative check, so the highlighted sentence
        // follows the position even after a reset.
        processDqMode(curPosition, durPosition)


    }





    /**
     * Marks the sentence whose range [startTime, endTime) contains curPosition as playing, stores
     * its index in the fragment and scrolls to it, and clears the flag on any other sentence that
     * still has it. Only rows whose flag changes are redrawn. Example: at 12000 ms the item at
     * index 3 spanning 10000 to 15000 is selected.
     */
    fun processDqMode(curPosition: Long, durPosition: Long) {
        mFragment.requireActivity().runOnUiThread(run {
            Runnable {
                val items = mAdapter!!.getItems()!!
                for (i in items.indices) {
                    val info = items[i]
                    if (info.itemType == AudioInfo.TYPE_ENGLISH_CHAPTER && curPosition >= info.audioEnglishChapterInfo!!.startTime && curPosition < info.audioEnglishChapterInfo!!.endTime) {
                        if (!info.audioEnglishChapterInfo!!.isPlay) {
                            info.audioEnglishChapterInfo!!.isPlay = true
                            mFragment.curPosition = i
                            mFragment.binding.rvContent.scrollToPosition(i)
                            mAdapter!!.notifyItemChanged(i)
                        }
                    } else if (info.itemType == AudioInfo.TYPE_ENGLISH_CHAPTER && info.audioEnglishChapterInfo!!.isPlay) {
                        info.audioEnglishChapterInfo!!.isPlay = false
                        mAdapter!!.notifyItemChanged(i)
                    }
                }
            }
        })
    }

    /**
     * Only the false branch clears showPlay; true just swaps in the play image.
     */
    fun showAudioPlayState(state: Boolean) {
        if (state) {
            mFragment.binding.ivPlayState.setBackgroundResource(R.mipmap.iv_audio_play)
        } else {
            mFragment.binding.ivPlayState.setBackgroundResource(R.mipmap.iv_audio_stop)
            showPlay = false
        }
    }

    /**
     * Returns the views to the start. The played-time label shows durPosition, and curPosition
     * becomes -1 so that checks for a position above 0, such as the ones in processChapter, treat
     * playback as having no saved position.
     */
    fun resetAudio(durPosition: Long) {
        mFragment.requireActivity().runOnUiThread(Runnable {
            mFragment.binding.progressBar.setPercentage(0f)
            mFragment.binding.tvTime.setText(DateTimeUtil.generateTime(durTime))
            mFragment.binding.tvPlayTime.setText(DateTimeUtil.generateTime(durPosition))
            showAudioPlayState(false)
            mFragment.binding.audioSeekBar.setProgress(0)
            mFragment.binding.audioSeekBar.max = (durPosition / 1000).toInt()
            AudioInitUtil.curPosition = -1 //读秒
        })
    }

    /**
     * Does nothing until onServiceConnected has stored the service.
     */
    fun seekTo(seekToPosition: Long) {
        if (mFragment.mBindService != null) {
            mFragment.mBindService!!.seekTo(seekToPosition)
        }
    }

    fun processUp() {
        if (mAdapter == null) return
        if (DoublePressed.onDoublePressed(false, 500)) return
        // Index 1 is the first sentence because index 0 is the header. Otherwise, for example,
        // curPosition 4 becomes 3, the bounds come from item 3 and playback seeks to its start.
        if (mFragment.curPosition == 1) {
            showMessage("没有更多了")
        } else {
            //上一条
            mFragment.oldPosition = mFragment.curPosition
            mFragment.curPosition =mFragment.curPosition- 1
            AudioInitUtil.singleSentenceStartTime = mAdapter!!.getItem(mFragment.curPosition).audioEnglishChapterInfo!!.startTime.toLong()
            AudioInitUtil.singleSentenceEndTime = mAdapter!!.getItem(mFragment.curPosition).audioEnglishChapterInfo!!.endTime.toLong()
            seekTo(AudioInitUtil.singleSentenceStartTime)
        }
    }

    fun processDown() {
        if (mAdapter == null) return
        if (DoublePressed.onDoublePressed(false, 500)) return
        // The last adapter index is itemCount - 1; the next item must carry chapter info, or the
        // !! throws.
        if (mFragment.curPosition >= mAdapter!!.itemCount - 1) {
            showMessage("没有更多了")
        } else {
            mFragment.oldPosition = mFragment.curPosition
            mFragment.curPosition++
            AudioInitUtil.singleSentenceStartTime = mAdapter!!.getItem(mFragment.curPosition).audioEnglishChapterInfo!!.startTime.toLong()
            AudioInitUtil.singleSentenceEndTime = mAdapter!!.getItem(mFragment.curPosition).audioEnglishChapterInfo!!.endTime.toLong()
            seekTo(AudioInitUtil.singleSentenceStartTime)
        }

    }

    /**
     * Items without chapter info, such as the header, are skipped; a null or unrecognised language
     * leaves every flag as it was, though all rows are still redrawn.
     */
    fun processLanguage() {
        if (mAdapter == null) return
        val items = mAdapter!!.getItems()
        val language =
            SharedPreferencesHelper.getInstance(mFragment.requireActivity()).getValue("language")
        for (englishBean in items!!) {
            if (englishBean.audioEnglishChapterInfo != null) {
                if (language != null) {
                    when (language) {
                        "中文" -> {
                            englishBean.audioEnglishChapterInfo!!.isShowChinese = true
                            englishBean.audioEnglishChapterInfo!!.isShowEnglish = false
                        }
                        "英文" -> {
                            englishBean.audioEnglishChapterInfo!!.isShowChinese = false
                            englishBean.audioEnglishChapterInfo!!.isShowEnglish = true
                        }
                        "中英文" -> {
                            englishBean.audioEnglishChapterInfo!!.isShowChinese = true
                            englishBean.audioEnglishChapterInfo!!.isShowEnglish = true
                        }
                    }
                }
            }
        }
        mAdapter!!.notifyDataSetChanged()
    }


    fun processTranslate(result: BaseInfo<String>?) {
        // result must be non-null. data is parsed with Gson only when it begins with "{"; anything
        // else counts as a miss.
        if (!TextUtils.isEmpty(result!!.data) && result!!.data!!.startsWith("{")) {
            val translateListBean = Gson().fromJson<TranslateInfo>(result!!.data, TranslateInfo::class.java)
            // A hit needs both a word_name and at least one symbol; it opens TranslateActivity
            // and, if the fragment reports audio playing, sends the play command again.
            if (translateListBean != null && translateListBean.word_name != null && translateListBean.symbols != null && translateListBean.symbols.size > 0) {
                TranslateActivity.newInstance(mFragment.requireActivity(), translateListBean)
                if (mFragment.isAudioPlaying) {
                    playAudio(true)
                }
            } else {
                AlertUtil.showFailedToast(mFragment.requireContext(), "未查到单词~")
            }
        } else {
            AlertUtil.showFailedToast(mFragment.requireContext(), "未查到单词~")
        }
    }


    /**
     * An empty string and "单篇" share the piece icon. A null or unrecognised mode leaves the icon
     * unchanged, but the bound service still receives that value through updateMode.
     */
    fun processMode() {
        val mode =
            SharedPreferencesHelper.getInstance(mFragment.requireActivity()).getValue("mode")
        if (mode != null) {
            when (mode) {
                "", "单篇" -> {
                    mFragment.binding.ivMode.setImageResource(R.drawable.ic_piece_24)
                }
                "单句" -> {
                    mFragment.binding.ivMode.setImageResource(R.drawable.ic_sentence_24)
                }
                "顺序" -> {
                    mFragment.binding.ivMode.setImageResource(R.drawable.ic_ss_24)
                }
            }
        }
        if (mFragment.mBindService != null) {
            mFragment.mBindService!!.updateMode(mode)
        }
    }

    /**
     * Toggles only between "单篇" (or empty) and "单句". Any other stored mode, "顺序" included, is left
     * unchanged with no message. Each switch is also published through AudioProcessObservable.
     */
    fun changeMode() {
        val mode =
            SharedPreferencesHelper.getInstance(mFragment.requireActivity()).getValue("mode")
        if ("" == mode || "单篇" == mode) {
            // 变单句
            SharedPreferencesHelper.getInstance(mFragment.requireActivity()).setValue("mode", "单句")
            AudioProcessObservable.processAudio(AudioProcessData(2, "单句"))
            showMessage("单句")

        } else if ("单句" == mode) {
            // 变单篇
            SharedPreferencesHelper.getInstance(mFragment.requireActivity()).setValue("mode", "单篇")
            AudioProcessObservable.processAudio(AudioProcessData(2, "单篇"))
            showMessage("单篇")
        }
    }

    fun processPlay() {
        // Uses the same buffering guard as the word lookup in initView.
        if (!mFragment.isInitAudioPlay && AudioView.isAudio) {
            AudioPlayUtil.showMessageWithCheckNet(mFragment.requireActivity(), "正在缓冲请稍后")
            return
        }
        playAudio(true)
    }
}
