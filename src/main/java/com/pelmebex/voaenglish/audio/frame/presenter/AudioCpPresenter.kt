/*
 * Backs the read-and-record screen. getData turns the activity's text, one JSON sentence per
 * CRLF-separated line, into AudioEnglishChapterInfo items with millisecond times, recording paths
 * and saved scores. It then hands them to the view with the index of the current sentence. The
 * permission helpers ask for what is missing and report denials. getUserData sends a signed
 * request and keeps its Event in eventUser so that cancel can stop it.
 */
package com.pelmebex.voaenglish.audio.frame.presenter

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import android.widget.Toast

import androidx.core.app.ActivityCompat

import com.google.gson.Gson
import com.pelmebex.common.utils.AppUtil
import com.pelmebex.common.utils.MediaHelper
import com.pelmebex.common.utils.SharedPreferencesHelper
import com.pelmebex.voaenglish.audio.frame.model.AudioEnglishChapterInfo
import com.pelmebex.voaenglish.audio.frame.view.AudioCpView
import com.pelmebex.voaenglish.audio.ui.activity.AudioCpActivity
import com.pelmebex.voaenglish.util.SpeechEvaluationMgr
import com.wkq.database.utils.DbUtil
import com.wkq.net.ApiBuild
import com.wkq.net.ApiRequest
import com.wkq.net.BaseInfo
import com.wkq.net.api.VoaApi
import com.wkq.net.logic.Event
import com.wkq.net.logic.Logic
import com.wkq.net.logic.callback.DataCallback
import com.wkq.net.logic.callback.SuccessCallback
import com.wkq.net.util.MangoUtils

import io.reactivex.disposables.Disposable

import java.util.regex.Pattern

class AudioCpPresenter : BaseAudioPresenter<AudioCpView>() {

    /**
     * Holds the running user-data request so that cancel can stop it; each getUserData call made
     * with a stored user replaces it.
     */
    var eventUser: Event<BaseInfo<String>>? = null

    /**
     * Regex class that matches any character that is not an ASCII letter or digit; it is used to
     * strip such characters from recording file names.
     */
    val ext = "[^a-zA-Z0-9]"

    /**
     * 获取文本解析
     *
     * @param activity
     */
    fun getData(activity: AudioCpActivity) {
        // Null or empty text returns at once, so the view gets no processChapter call.
        if (TextUtils.isEmpty(activity.text)) {
            return
        }
        // 开始解析文本
        val texts = activity.text!!.split("\r\n")
        var textData: AudioEnglishChapterInfo
        var currentTime: Double
        var showAnim = true
        val arrayList = ArrayList<AudioEnglishChapterInfo>()
        val gson = Gson()
        var showAnimIndex = 0
        val path = AudioCpView.getPath(view!!.mActivity)

        texts.forEachIndexed { index, item ->
            textData = gson.fromJson(item, AudioEnglishChapterInfo::class.java)
            // Converts an "H:M:S" stamp, where the seconds may be fractional, to milliseconds; for
            // example "00:01:02.5" gives (2.5 + 60 + 0) * 1000 = 62500.
            currentTime = (textData.end.split(":")[2].toDouble() + (textData.end.split(":")[1]).toInt() * 60 + (textData.end.split(":")[0]).toInt() * 60 * 60) * 1000
            textData.endTime = currentTime

            currentTime = (textData.start.split(":")[2].toDouble() + (textData.start.split(":")[1]).toInt() * 60 + (textData.start.split(":")[0]).toInt() * 60 * 60) * 1000
            textData.startTime = currentTime
            textData.isPlay = false
            textData.isShowChinese = true
            textData.isShowEnglish = true
            // The saved score is keyed by article title plus the sentence's start string; -1 means
            // there is no recording yet, and that drives the choice of current sentence below.
            textData.recordFs = SharedPreferencesHelper.getInstance(activity).getFloat(activity.articleTitle + textData.start, -1f)
            val pat = Pattern.compile(ext)
            // Blank English becomes one space so that the substring below has a non-empty string
            // to cut.
            if (textData.english.isNullOrEmpty()) {
                textData.english = " "
            }
            // The end index is min(10, length - 1), and start is appended; for example "Hello
            // world today" with "00:00:01.5" gives "Hello worl00:00:01.5", which is stripped to
            // "Helloworl000015".
            val mat = pat.matcher(
                    textData.english!!.substring(0
                            , Math.min(10, textData.english!!.length - 1)) + textData.start)
            // The stripped name goes under the activity's recording directory with
            // MediaHelper.AUDIO_FORMAT as its extension, so the same sentence and start map to the
            // same file on every visit.
            textData.audioPlayPath = path + mat.replaceAll("").trim() + "." + MediaHelper.AUDIO_FORMAT
            // When a spanned sentence exists for this title, it replaces english and the plain
            // text is kept in originalEnglish.
            val english = SpeechEvaluationMgr.getSpannedSentence(textData.english, activity.articleTitle)
            if (!TextUtils.isEmpty(english)) {
                textData.originalEnglish = textData.english
                textData.english = english!!
            }

            // 第一条未录音的句子作为当前播放句
            if (showAnim && textData.recordFs == -1f) {
                textData.isShowAudioProcess = true
                textData.isPlayAnim = true
                textData.isPlay = true
                textData.isUpdateVolume = false
                // stopTime is the end of the current sentence in milliseconds, truncated to Long.
                activity.stopTime = textData.endTime.toLong()
                showAnimIndex = index
                showAnim = false
            } else {
                textData.isUpdateVolume = false
                textData.isShowAudioProcess = false
            }
            arrayList.add(textData)
        }
        // 全部已录音时从第一句开始
        if (showAnim && arrayList.size > 0) {
            // showAnimIndex is still 0 here, so the index sent to the view matches this first
            // item.
            val play = arrayList[0]
            play.isShowAudioProcess = true
            play.isPlayAnim = true
            play.isPlay = true
            play.isUpdateVolume = false
            activity.stopTime = play.endTime.toLong()
        }
        if (view != null) {
            // Passes all parsed sentences and the current sentence's index.
            view!!.processChapter(arrayList, showAnimIndex)
        }
    }

    /**
     * 检查并申请权限
     */
    fun checkPermissions(activity: Activity?, permissions: Array<String>, requestCode: Int): Boolean {
        // android 6.0以上版本才需要进行动态权限申请
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true

        // Collects only permissions that are not yet granted; empty names are skipped.
        val permissionList = ArrayList<String>()
        var shouldRationale = false
        for (permission in permissions) {
            if (!TextUtils.isEmpty(permission)) {
                if (ActivityCompat.checkSelfPermission(activity!!, permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(permission)
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                        shouldRationale = true
                    }
                }
            }
        }
        // If any missing permission wants a rationale, the view explains first and gets the whole
        // list with requestCode; otherwise the system dialog is shown at once. Either way, false
        // tells the caller to wait for the result callback.
        if (permissionList.size != 0) {
            if (shouldRationale) {
                if (view != null) {
                    view!!.showPermission(permissionList, requestCode)
                }
            } else {
                ActivityCompat.requestPermissions(activity!!, permissionList.toTypedArray(), requestCode)
            }
            return false
        }
        return true
    }

    /**
     * 请求权限回调
     *
     * @return [是否全部授权, 是否有权限被勾选了不再询问]
     */
    fun onRequestPermissionsResult(activity: Activity?, requestCode: Int,
                                   permissions: Array<out String>, grantResults: IntArray): BooleanArray {
        // Any denial clears granted, and a denial for which no rationale would be shown counts as
        // "don't ask again". permissions must be at least as long as grantResults.
        var granted = true
        var neverAsk = false
        for (i in grantResults.indices) {
            val permission = permissions[i]
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity!!, permission)) {
                    // 用户勾选了不再提示
                    granted = false
                    neverAsk = true
                } else {
                    granted = false
                }
            }
        }
        return booleanArrayOf(granted, neverAsk)
    }

    /**
     * 获取用户数据
     *
     * @param context
     */
    fun getUserData(context: Context) {
        // Without a stored user, only a toast is shown and no request starts.
        val map = HashMap<String, String>()
        val userInfo = DbUtil.getUserInfo(context)
        if (userInfo != null) {
            val time = System.currentTimeMillis()
            // The token is the MD5 of the user id and the current millisecond timestamp between
            // fixed markers; the same timestamp is sent in the map alongside it.
            val token = MangoUtils.md5("mango--" + userInfo.userOpenId + time.toString()
                    + "--mango")
            map["userid"] = userInfo.userOpenId
            map["timestamp"] = time.toString()
            map["token"] = token
            map["app"] = AppUtil.getAppPackageName(context)
            eventUser = Logic.create(map)
                    .action(object : Logic.Action<HashMap<String, String>, BaseInfo<String>>() {
                        override fun action(
                                map: HashMap<String, String>,
                                callback: DataCallback<BaseInfo<String>>): Disposable {
                            // The VoaApi getUserData call goes through ApiRequest.serviceWB, and
                            // its result feeds the callback that the failure and success handlers
                            // below receive.
                            return ApiRequest.serviceWB(VoaApi::class.java,
                                    ApiBuild.Api<VoaApi, BaseInfo<String>> { api -> api.getUserData(map) })
                                    .subscribe(context, callback)
                        }
                    }).event().setFailureCallback { _, message ->
                        if (view != null) {
                            // The failure text goes to the view as a message.
                            view!!.showMessage(message!!)
                        }
                    }.setSuccessCallback(object : SuccessCallback<BaseInfo<String>> {
                        override fun onSuccess(info: BaseInfo<String>?) {
                            if (view != null) {
                                // info may be null and is passed on unchanged.
                                view!!.setUserData(info)
                            }
                        }
                    }).start()
        } else {
            Toast.makeText(context, "请先登录，谢谢!", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 取消网络请求
     */
    fun cancel() {
        if (eventUser != null) {
            // Stops the last request started by getUserData and does nothing if none was started.
            eventUser!!.cencel()
        }
    }
}
