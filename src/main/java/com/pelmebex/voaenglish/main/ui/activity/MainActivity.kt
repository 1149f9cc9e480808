/*
 * Hosts the app's main screen and wires startup, back navigation, events and permission results
 * around an MVP view and presenter. When creating, it may restart the app to match the system
 * color mode. It flags tab data as changed so VoaSpecialEnglishFragment reloads its tabs, opens
 * SubscribeActivity on the first visit, initializes the view and registers with EventBus. The
 * EventBus registration is undone in onDestroy. Back presses first close that fragment's open
 * sliding menu, and otherwise exit only on a second press within two seconds.
 */
package com.pelmebex.voaenglish.main.ui.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.pelmebex.common.ui.activity.FinishAllActivity
import com.pelmebex.common.ui.activity.MvpBaseActivity
import com.pelmebex.common.utils.AlertUtil
import com.pelmebex.common.utils.AppUtil
import com.pelmebex.common.utils.SharedPreferencesHelper
import com.pelmebex.voaenglish.R
import com.pelmebex.voaenglish.databinding.ActivityMainBinding
import com.pelmebex.voaenglish.dialog.PraiseDialog
import com.pelmebex.voaenglish.event.ShowPraiseDialogEvent
import com.pelmebex.voaenglish.launch.ui.colormode.ColorModeView
import com.pelmebex.voaenglish.main.frame.presenter.MainPresenter
import com.pelmebex.voaenglish.main.frame.view.MainView
import com.pelmebex.voaenglish.main.ui.fragment.VoaSpecialEnglishFragment
import com.pelmebex.voaenglish.manager.SignInManager
import com.pelmebex.voaenglish.manager.TabDataManager

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : MvpBaseActivity<MainView, MainPresenter, ActivityMainBinding>() {

    var dialog: Dialog? = null

    /**
     * 连按两下回退标志位
     */
    private var mainBackPressedTime: Long = 0

    /**
     * 跟随系统时颜色模式不一致则重启
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val followSys = SharedPreferencesHelper.getInstance(this).getBoolean("openFollowSys", false)
        // Restarts only in follow-system mode when the stored theme differs from the system's; for
        // example, isLight true while the system is in night mode triggers a restart after 1500
        // ms.
        if (followSys && MvpBaseActivity.isLight != !ColorModeView.isNightMode(this)) {
            AppUtil.restart(this, "正在切换颜色模式并重启", 1500L)
        }

        // VoaSpecialEnglishFragment.onStart reloads its tab list only while this flag is true,
        // then clears it.
        TabDataManager.getInstance().isChanged = true

        // The flag starts false, so SubscribeActivity opens once, and storing true keeps it from
        // opening on later launches.
        if (!SharedPreferencesHelper.instance
                .getBoolValue("isFirstInMain")
        ) {
            SubscribeActivity.newInstance(this)
            SharedPreferencesHelper.instance
                .setValue("isFirstInMain", true)
        }
        mvpView.initView()
        presenter.cancel()
        mvpView.checkPermissions()

        // Without this registration onShowPraiseDialogEvent never receives events; onDestroy
        // undoes it.
        AppUtil.saveRegisterEventBus(this)
    }

    /**
     * 注销 eventbus
     */
    override fun onDestroy() {
        super.onDestroy()
        AppUtil.saveUnregisterEventBus(this)
    }

    /**
     * 显示为你点赞弹窗
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowPraiseDialogEvent(event: ShowPraiseDialogEvent) {
        PraiseDialog(this).show()
    }

    /**
     * 连按两下回退
     */
    override fun onBackPressed() {
        // If the fragment is missing or of another type, control falls through to the double-press
        // exit.
        val voaSpecialEnglishFragment: Fragment? =
            supportFragmentManager.findFragmentByTag("VoaSpecialEnglishFragment")
        if (voaSpecialEnglishFragment is VoaSpecialEnglishFragment) {
            if (voaSpecialEnglishFragment.menu?.isMenuShowing == true) {
                voaSpecialEnglishFragment.onBack()
                return
            }
        }
        // The first press always shows the toast, because the time starts at 0. After a press at
        // 10000 ms, a press at 11500 exits, while a press at 12500 shows the toast again and
        // restarts the window.
        if (mainBackPressedTime + 2000 > System.currentTimeMillis()) {
            super.onBackPressed()
            FinishAllActivity.finish(this)
        } else {
            AlertUtil.showDeftToast(this, "再次点击 退出应用")
            mainBackPressedTime = System.currentTimeMillis()
        }
    }

    /**
     * 检查签到状态
     */
    override fun onResume() {
        super.onResume()
        SignInManager.getInstance().checkSign()
    }

    /**
     * 申请动态权限
     */
    var permissionsREAD = arrayOf<String>(
        "android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.WRITE_EXTERNAL_STORAGE"
    )

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CODE_LAUNCH) {
            // The call throws if the presenter returns null. The perpetual-permission view is
            // shown only when index 0 is false and index 1 is true.
            val result = presenter.onRequestPermissionsResult(this, requestCode, permissions, grantResults)!!
            if (result[0].not() && result[1]) {
                mvpView.showPermissionPerpetual(requestCode)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    companion object {
        /**
         * 申请动态权限 回调码
         */
        val REQUEST_CODE_LAUNCH = 10011
        val REQUEST_CODE_JINGTING = 10012
        val REQUEST_CODE_CP = 10013

        /**
         * Starts MainActivity with an explicit intent that carries no extras.
         */
        fun newInstance(context: Context) {
            val intent = Intent(context, MainActivity::class.java)
            context.startActivity(intent)
        }
    }

}
