/*
 * Runs a screen that plays a remote audio file through the bound AudioPlayService and sets up an
 * iFlytek speech evaluator. onCreate reads the title, images, audio URL and text from the
 * launching intent and rejects a missing or non-http URL. It then sets up the evaluator, the view,
 * the record-permission check, the service binding and the user data, in that order. As the
 * service's AudioCallBack it tracks play state, and resetMediaTime halts at stopTime. finish and
 * onDestroy stop playback, reset shared AudioInitUtil state, unbind and release the evaluator.
 */
package com.pelmebex.voaenglish.audio.ui.activity

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.media.MediaPlayer
import android.os.Bundle
import android.text.TextUtils

import com.google.firebase.analytics.FirebaseAnalytics
import com.iflytek.cloud.Setting
import com.iflytek.cloud.SpeechEvaluator
import com.iflytek.cloud.SpeechUtility
import com.pelmebex.common.ui.activity.MvpBaseActivity
import com.pelmebex.voaenglish.R
import com.pelmebex.voaenglish.audio.frame.presenter.AudioCpPresenter
import com.pelmebex.voaenglish.audio.frame.view.AudioCpView
import com.pelmebex.voaenglish.audio.ui.service.AudioInitUtil
import com.pelmebex.voaenglish.audio.ui.service.AudioPlayInfo
import com.pelmebex.voaenglish.audio.ui.service.AudioPlayService
import com.pelmebex.voaenglish.databinding.ActivityAudioCpBinding
import com.pelmebex.voaenglish.main.ui.activity.MainActivity

class AudioCpActivity : MvpBaseActivity<AudioCpView, AudioCpPresenter, ActivityAudioCpBinding>(),
    AudioPlayService.AudioCallBack {

    var dialog: Dialog? = null
    var coverPhoto: String? = null
    var articleTitle: String? = null
    var contentAudio: String? = null
    var audioImgThum: String? = null
    var text: String? = null


    var mIse: SpeechEvaluator? = null
    /**
     * Mirrors the service's latest play report; resetMediaTime only shows progress or stops while
     * this is true.
     */
    var isAudioPlaying = false
    var isInitAudioPlay = false
    var mServiceConnection: ServiceConnection? = null
    var mBindService: AudioPlayService? = null
    var mHasBoundService = false
    /**
     * Position compared directly with the service's curPosition; at the default 0 every update
     * counts as reaching it.
     */
    var stopTime: Long = 0
    var startTime: Long = 0
    override fun onCreate(savedInstanceState: Bundle?) {


        super.onCreate(savedInstanceState)

        // AudioInitUtil holds shared static state, so values left by an earlier screen are cleared
        // before this one uses them.
        AudioInitUtil.singleSentenceEndTime = -1
        AudioInitUtil.singleSentenceStartTime = -1
        AudioInitUtil.curPosition = 0

        articleTitle = intent.getStringExtra("title")
        coverPhoto = intent.getStringExtra("audioImg")
        contentAudio = intent.getStringExtra("audioPath")
        audioImgThum = intent.getStringExtra("audioImgThum")
        text = intent.getStringExtra("text")


        // Only a non-empty path starting with http passes; anything else shows a message and
        // finishes before any setup, so later steps can assume a remote URL.
        if (!TextUtils.isEmpty(contentAudio) && contentAudio!!.startsWith("http")) {

        } else {
            mvpView.showMessage("AudioCpActivity 数据异常")
            finish()
            return
        }


        Setting.setLocationEnable(false)
        // The utility must exist before createEvaluator is called on the next step.
        SpeechUtility.createUtility(
            this,
            "appid=YOUR_IFLYTEK_APP_ID"
        )
        mIse = SpeechEvaluator.createEvaluator(this, null)
        Setting.setLocationEnable(false)

        // 初始化view
        mvpView.initView()
        // 检查权限
        mvpView.chekPermission()

        // 绑定服务
        bindService()
        presenter.getUserData(this)


        //打点
        val params = Bundle()
        params.putString(FirebaseAnalytics.Param.VALUE, "select_speech")
        FirebaseAnalytics.getInstance(this).logEvent("select_speech", params)


    }

    override fun getLayoutId(): Int {
        return R.layout.activity_audio_cp
    }


    override fun changePlayItem(notifyData: AudioPlayInfo?) {

    }

    /**
     * The chapter position is only stored and returned here; nothing else in this class reads it.
     */
    override fun getCurChapter(): Int {
        return curChapterPosition
    }

    override fun setCurChapter(pos: Int) {
        curChapterPosition = pos

    }

    override fun updatePlayPreviousOrNextState(canClickPrevious: Boolean, canClickNext: Boolean) {

    }

    override fun updateAudioPlayState(isPlay: Boolean, playPath: String?) {
        // A play report sets isInitAudioPlay for good and tells the view's adapter if the view
        // exists; a pause only clears isAudioPlaying.
        if (isPlay) {
            isInitAudioPlay = true
            if (view != null) {
                view.processAdapterInit(isInitAudioPlay)
            }
        }
        isAudioPlaying = isPlay
    }


    var curChapterPosition: Int = 0
    override fun onCompletion(mp: MediaPlayer) {

    }

    override fun onLoading(showLoading: Boolean) {
    }

    override fun playPath(playPath: String) {

    }

    /**
     * Example: with stopTime 5000, an update at 4800 while playing refreshes progress, and one at
     * 5000 clears isAudioPlaying once, so later updates do nothing until play resumes.
     */
    override fun resetMediaTime(curPosition: Long, durPosition: Long) {
        if (curPosition >= stopTime) {
            if (isAudioPlaying) {
                isAudioPlaying = false
                mvpView.processPlay()
                mvpView.upDateAudioPlaying(false)
            }
        } else {
            if (isAudioPlaying) {
                mvpView.processAudioProcess(curPosition, durPosition)
            }
        }


    }

    override fun bufferingUpdate(persent: Int) {

    }

    override fun changeJz(jZPosition: Int) {

    }

    /**
     * Every exit, including the bad-data path in onCreate where mBindService is still null, stops
     * playback, zeroes the shared position and returns RESULT_OK to the caller.
     */
    override fun finish() {
        mBindService?.stopPlay()
        AudioInitUtil.curPosition = 0
        setResult(RESULT_OK)
        super.finish()

    }

    companion object {
        /**
         * Packs the five strings under the keys onCreate reads and starts the screen for a result
         * with MainActivity's request code.
         */
        fun newInstance(
            context: Activity,
            title: String,
            audioImg: String,
            audioImgThum: String,
            audioPath: String,
            text: String
        ) {
            val intent = Intent()
            intent.setClass(context, AudioCpActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("audioImg", audioImg)
            intent.putExtra("audioImgThum", audioImgThum)
            intent.putExtra("audioPath", audioPath)
            intent.putExtra("text", text)
            context.startActivityForResult(intent, MainActivity.REQUEST_CODE_CP)
        }

    }


    /**
     * Binds with BIND_AUTO_CREATE, so the service is created if needed; mServiceConnection must be
     * assigned before this runs.
     */
    fun bindService() {
        val intent = Intent(this, AudioPlayService::class.java)
        this.bindService(intent, mServiceConnection!!, Context.BIND_AUTO_CREATE)

    }


    protected fun unBindService() {
        // The flag is cleared before unbinding, so a second call skips unbindService; the
        // references are dropped in both cases.
        if (mHasBoundService) {
            mHasBoundService = false
            if (mServiceConnection != null) {
                unbindService(mServiceConnection!!)
            }


        }
        mBindService = null
        mServiceConnection = null
    }


    var permissionRecord = arrayOf(Manifest.permission.RECORD_AUDIO)
    /**
     * This value must match the code used when the record permission is requested, or the branch
     * below never runs.
     */
    var REQUEST_CODE_RECORD = 10012


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            REQUEST_CODE_RECORD -> {
                // The presenter turns the grant results into a two-flag array that picks the next
                // step below.
                val result = presenter.onRequestPermissionsResult(
                    this,
                    requestCode,
                    permissions,
                    grantResults
                )
                // If result[0] is true, check again. If result[1] is true, show the perpetual-permission
                // prompt. Otherwise, check again.
                if (result!![0]) {
                    mvpView.chekPermission()
                } else if (result[1]) {
                    mvpView.showPermissionPerpetual(requestCode)
                } else {
                    mvpView.chekPermission()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The service is unbound after the base teardown, then the evaluator is destroyed and the
        // presenter's pending work cancelled.
        unBindService()
        if (mIse != null) {
            mIse!!.destroy()
            mIse = null
        }
        presenter.cancel()
    }

}
