/*
 * Turns the lesson text into timed chapter entries, looks up single words, and downloads the
 * lesson as a PDF for an AudioView. getData and getListChapter parse the same newline-separated
 * JSON lines, with timestamps in milliseconds and display flags taken from the stored "language"
 * preference. translate and getPdf each start a Logic event whose callbacks report back to the
 * view. Both events are kept in fields so that cancel() can stop them. The class also holds
 * helpers that check and request runtime permissions.
 */
package com.pelmebex.voaenglish.audio.frame.presenter

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.text.TextUtils

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.google.gson.Gson
import com.pelmebex.common.utils.AndroidQUtil
import com.pelmebex.common.utils.SharedPreferencesHelper
import com.pelmebex.voaenglish.audio.frame.model.AudioEnglishChapterInfo
import com.pelmebex.voaenglish.audio.frame.view.AudioView
import com.pelmebex.voaenglish.audio.ui.activity.AudioActivity
import com.pelmebex.voaenglish.audio.ui.service.AudioPlayInfo
import com.wkq.base.utils.AlertUtil
import com.wkq.net.ApiRequest
import com.wkq.net.BaseInfo
import com.wkq.net.api.VoaApi
import com.wkq.net.logic.Event
import com.wkq.net.logic.Logic
import com.wkq.net.logic.callback.DataCallback
import com.wkq.net.logic.callback.FailureCallback
import com.wkq.net.logic.callback.SuccessCallback
import com.wkq.net.model.VoaInfo
import com.wkq.net.util.NetworkUtil

import io.reactivex.disposables.Disposable

import java.io.File
import java.util.Locale
import java.util.UUID

class AudioPresenter : BaseAudioPresenter<AudioView>() {
    /**
     * Holds the most recent word-lookup request. A new translate call replaces it, so cancel()
     * only reaches the latest one.
     */
    var event: Event<BaseInfo<String>>? = null
    /**
     * Holds the most recent PDF download request, which cancel() stops in the same way.
     */
    var eventPdf: Event<BaseInfo<String>>? = null

    var voaInfo: VoaInfo? = null
    /**
     * Created on first read from the view's activity and the current voaInfo, then cached. The
     * view must be attached at that first read, and a later change to voaInfo does not rebuild the
     * cached value.
     */
    var mCurNotifyData: AudioPlayInfo? = null
        get() {
            if (field == null) {
                field = AudioPlayInfo.create(view!!.mActivity, voaInfo)
            }
            return field
        }
    /**
     * Replaced as a whole, not appended to, each time getData parses a text.
     */
    var mListChapter: ArrayList<AudioEnglishChapterInfo> = ArrayList<AudioEnglishChapterInfo>()

    /**
     * Each "\r\n"-separated line of text must be one JSON chapter object. The parsed list is
     * stored in mListChapter and then passed to the view.
     */
    fun getData(context: AudioActivity, text: String?) {
        if (TextUtils.isEmpty(text)) {
            return
        }
        val split: List<String> = text!!.split("\r\n")
        val list = ArrayList<AudioEnglishChapterInfo>()
        var language = SharedPreferencesHelper.getInstance(context).getValue("language")
        run {
            split.forEachIndexed { index, s ->
                val parse =context.gson.fromJson(s, AudioEnglishChapterInfo::class.java)
                // Converts "h:m:s" to milliseconds, and the seconds part may be fractional. For
                // example, "00:01:02.5" gives 0*3600000 + 1*60000 + 2.5*1000 = 62500.0.
                parse.endTime = parse.end.split(":")[0].toInt() * 60 * 60 * 1000.0 + parse.end.split(":")[1].toInt() * 60 * 1000.0 + parse.end.split(":")[2].toDouble() * 1000;
                parse.startTime = parse.start.split(":")[0].toInt() * 60 * 60 * 1000.0 + parse.start.split(":")[1].toInt() * 60 * 1000.0 + parse.start.split(":")[2].toDouble() * 1000;
                // Only the first chapter starts out marked as playing.
                if (index == 0) {
                    parse.isPlay = true;
                } else {
                    parse.isPlay = false;
                }
                // The stored language value decides which subtitle lines are shown. An empty value
                // shows both languages. Any value not listed here leaves both flags exactly as
                // Gson parsed them.
                when (language) {
                    "" -> {
                        parse.isShowChinese = true;
                        parse.isShowEnglish = true;
                    }
                    "中英文" -> {
                        parse.isShowChinese = true;
                        parse.isShowEnglish = true;
                    }
                    "中文" -> {
                        parse.isShowChinese = true;
                        parse.isShowEnglish = false;
                    }
                    "英文" -> {
                        parse.isShowChinese = false;
                        parse.isShowEnglish = true;
                    }
                }
                list.add(parse)
            }
        }
        mListChapter = list
        view?.processChapter(list)

    }

    /**
     * Lowercases the word with the default locale before sending it. When there is no network, the
     * method shows a toast and returns before any request is created.
     */
    fun translate(context: Context, world: String) {
        val param = HashMap<String?, Any?>()
        param["type"] = "json"
        param["w"] = world.lowercase(Locale.getDefault())
        param["key"] = "YOUR_TRANSLATE_KEY"
        if (!NetworkUtil.isConnectInternet(context)) {
            AlertUtil.showDeftToast(context, "需要连网才可以查词哦～")
            return
        }

        event = Logic.create(param)
            .action(object : Logic.Action<HashMap<String?, Any?>, BaseInfo<String>>() {
                override fun action(data: HashMap<String?, Any?>, callback: DataCallback<BaseInfo<String>>): Disposable? {
                    return ApiRequest.service(VoaApi::class.java) { api: VoaApi -> api.translate(data) }
                        .subscribe(context, callback)
                }
            })
            .event()
            .setFailureCallback(object : FailureCallback {
                override fun onFailure(state: Int, message: String?) {
                    // A failure with a null message would throw here because of the !! operator.
                    view?.showMessage(message!!)
                }
            })
            .setSuccessCallback(object : SuccessCallback<BaseInfo<String>> {
                override fun onSuccess(result: BaseInfo<String>) {
                    view?.processTranslate(result)
                }
            })
            .start()
    }

    /**
     * When the title is empty, every read returns a new random UUID. Callers that read it more
     * than once would then get different values.
     */
    var title = "原文"
        get() {
            if (TextUtils.isEmpty(field)) {
                return UUID.randomUUID().toString()
            }
            return field
        }

    /**
     * The lesson body that getPdf sends as the PDF content.
     */
    var text: String = ""
    fun getPdf(context: Context) {
        val parmas: HashMap<String?, Any?> = HashMap<String?, Any?>()
        parmas.put("title", title)
        parmas.put("content", text)
        // Chinese is kept in the PDF unless the language preference equals the value that getData
        // uses to hide Chinese.
        parmas.put("shallKeepChinese", !"英文".equals(SharedPreferencesHelper.getInstance(context)?.getValue("language")))

        val path: String
        // On Android Q and later, the file goes to the app-specific external files directory.
        // Earlier versions use the shared external storage root. Both paths end in a "voaenglish"
        // folder.
        if (AndroidQUtil.isAndroidQ()) {
            path = context.getExternalFilesDir("")?.getPath() + File.separator + "voaenglish"
        } else {
            path = Environment.getExternalStorageDirectory().getPath() + File.separator + "voaenglish"
        }

        eventPdf = Logic.create(parmas)
            .action(object : Logic.Action<HashMap<String?, Any?>, BaseInfo<String>>() {
                override fun action(data: HashMap<String?, Any?>, callback: DataCallback<BaseInfo<String>>): Disposable? {
                    // Saves the downloaded file as "<title>.pdf" inside the chosen folder.
                    return ApiRequest.serviceFile(VoaApi::class.java, path, "$title.pdf") { api: VoaApi -> api.getPdf(data) }
                        .subscribe(context, callback)
                }
            })
            .event()
            .setFailureCallback(object : FailureCallback {
                override fun onFailure(state: Int, message: String?) {
                    // The loading state is cleared on failure and on success, so the view never
                    // stays in the loading state after a response.
                    view?.setLoading(false)
                    view?.showMessage(message!!)
                }
            })
            .setSuccessCallback(object : SuccessCallback<BaseInfo<String>> {
                override fun onSuccess(result: BaseInfo<String>?) {
                    view?.setLoading(false)
                    // The dialog only opens when the result carries data. A null result or null
                    // data just ends the loading state.
                    if (result != null) {
                        val data = result.getData()
                        if (data != null) {
                            view?.showPdfDialog(data, title)
                        }
                    }
                }
            })
            .start()
    }

    /**
     * Either event may still be null if its request was never started. The null checks skip it in
     * that case.
     */
    fun cancel() {
        if (event != null) event!!.cencel()
        if (eventPdf != null) eventPdf!!.cencel()
    }


    /**
     * 检查权限，如果已获得授权，直接返回true
     * 如果未获得授权，分两种情况，一种是未询问过用户，这种情况下，申请相关权限，返回false交给系统处理；另一种是，已询问过用户，且用户选择了拒绝并不再提示，这种情况下，只能用户自己到应用设置界面勾选相关权限。
     */

    fun checkPermissions(
        activity: Activity?,
        permissions: Array<String>,
        requestCode: Int
    ): Boolean {
        // Starts as true and becomes false as soon as any non-empty permission is found ungranted.
        var granted = true
        // android 6.0 以下不需要
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        val permissionList: ArrayList<String> = ArrayList();
        var shouldRationale = false;
        for (permission in permissions) {
            // Empty entries in the permissions array are ignored.
            if (TextUtils.isEmpty(permission)) {
                continue;
            }
            if (ContextCompat.checkSelfPermission(activity!!, permission) !=
                PackageManager.PERMISSION_GRANTED
            ) {
                permissionList.add(permission);
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity!!, permission)) {
                    shouldRationale = true;
                }
                granted = false;
            }
        }
        if (granted) {
            return true;
        }
        // When a rationale applies to any missing permission, the system request is skipped. Only
        // AudioActivity then shows its own prompt for this requestCode, and other activities
        // simply get false.
        if (shouldRationale) {
            if (activity is AudioActivity) {
                activity.showPermissionPerpetual(requestCode)
            }
            return false
        }

        // 需要重新申请的权限
        // Only the permissions not yet granted are requested; the outcome arrives later, so false
        // is returned now.
        ActivityCompat.requestPermissions(activity!!, permissionList.toTypedArray(), requestCode);
        return false
    }

    /**
     * Returns [allGranted, dontAskAgain]. dontAskAgain becomes true when some denied permission no
     * longer shows a rationale. An empty grantResults array, as with a cancelled request, returns
     * [true, false].
     */
    fun onRequestPermissionsResult(
        activity: Activity?,
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ): BooleanArray {
        var hasAllGranted = true
        var dontAskAgain = false

        for (i in grantResults.indices) {
            val permission = permissions[i]
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                hasAllGranted = false
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity!!, permission)) {
                    dontAskAgain = true
                }
            }
        }
        return booleanArrayOf(hasAllGranted, dontAskAgain)
    }

    var isRecover = false
    var recoverPosition = 0

    companion object {
        /**
         * Parses the text exactly as getData does, but with its own Gson instance. It returns the
         * list without touching mListChapter or the view, so it can run without a presenter
         * instance.
         */
        fun getListChapter(context: Context, text: String?): ArrayList<AudioEnglishChapterInfo> {
            // Empty or null text gives a new empty list, never null.
            if (TextUtils.isEmpty(text)) {
                return ArrayList()
            }
            val split: List<String> = text!!.split("\r\n")
            val list = ArrayList<AudioEnglishChapterInfo>()
            val language = SharedPreferencesHelper.getInstance(context).getValue("language")
            val gson = Gson()
            split.forEachIndexed { index, s ->
                val parse = gson.fromJson(s, AudioEnglishChapterInfo::class.java)
                parse.endTime = parse.end.split(":")[0].toInt() * 60 * 60 * 1000.0 + parse.end.split(":")[1].toInt() * 60 * 1000.0 + parse.end.split(":")[2].toDouble() * 1000;
                parse.startTime = parse.start.split(":")[0].toInt() * 60 * 60 * 1000.0 + parse.start.split(":")[1].toInt() * 60 * 1000.0 + parse.start.split(":")[2].toDouble() * 1000;
                if (index == 0) {
                    parse.isPlay = true;
                } else {
                    parse.isPlay = false;
                }
                when (language) {
                    "" -> {
                        parse.isShowChinese = true;
                        parse.isShowEnglish = true;
                    }
                    "中英文" -> {
                        parse.isShowChinese = true;
                        parse.isShowEnglish = true;
                    }
                    "中文" -> {
                        parse.isShowChinese = true;
                        parse.isShowEnglish = false;
                    }
                    "英文" -> {
                        parse.isShowChinese = false;
                        parse.isShowEnglish = true;
                    }
                }
                list.add(parse)
            }
            return list
        }
    }
}
