/*
 * Drives the side menu's header. It shows either a logged-in user card or a logged-out layout from
 * stored user info, and a progress bar of today's listening minutes against
 * AudioActivity.TODAY_MT_LIMIT. That minute count is kept in time, which later decides whether the
 * user may open the daily sign screen. It registers with EventBus on create and unregisters on
 * destroy, so an InsertUserEvent received in between redraws the user card on the main thread.
 */
package com.pelmebex.voaenglish.main.frame.view

import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent

import com.pelmebex.common.ui.widget.BaseMvpView
import com.pelmebex.common.utils.AppUtil
import com.pelmebex.common.utils.DateTimeUtil
import com.pelmebex.common.utils.GlideUtils
import com.pelmebex.common.utils.PixelsUtil
import com.pelmebex.common.utils.SharedPreferencesHelper
import com.pelmebex.voaenglish.R
import com.pelmebex.voaenglish.audio.ui.activity.AudioActivity
import com.pelmebex.voaenglish.databinding.FragmentMenuBinding
import com.pelmebex.voaenglish.event.InsertUserEvent
import com.pelmebex.voaenglish.main.ui.fragment.MenuFragment
import com.wkq.database.dao.VoaUserInfo
import com.wkq.database.utils.DbUtil

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MenuView(val mFragment: MenuFragment) :
    BaseMvpView {
    /**
     * Today's listening time in whole minutes. It is set only in initSignView, so it keeps the
     * value read when initView ran.
     */
    var time: Long = 0
    override fun initView() {
        setView(DbUtil.getUserInfo(mFragment.activity))
        //获取手机厂商
        val deviceBrand = Build.MANUFACTURER
        if (deviceBrand != null && deviceBrand.length > 0) {
            // Only for devices whose manufacturer string contains this brand: the logout label
            // text is replaced.
            if (deviceBrand.toLowerCase().contains("vivo")) {
                mFragment.binding.unloginTv.text = "登出"
            }
        }
        initSignView()
    }

    /**
     * Returns true once time reaches the limit. Below it, the method shows a non-cancelable dialog
     * whose two buttons both just close it, then returns false.
     */
    fun canGotoTodaySignActivity(): Boolean {
        if (time >= AudioActivity.TODAY_MT_LIMIT) {
            return true
        } else {
            val builder: AlertDialog.Builder = AlertDialog.Builder(mFragment.activity)
            builder.setTitle("收听15分钟才能打卡哦")
            builder.setMessage("每天进步一点点，坚持带来大改变")
            builder.setCancelable(false)
            builder.setPositiveButton("坚持学习", DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
            builder.setNegativeButton("放弃习惯", DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
            builder.create().show()
        }
        return false
    }

    /**
     * 初始化打卡内容
     */
    private fun initSignView() {
        // Stored milliseconds are looked up under the current time string plus PRE_DAKA, then
        // truncated to whole minutes. For example, 539999 ms becomes 8 minutes.
        time = TimeUnit.MILLISECONDS.toMinutes(
            SharedPreferencesHelper.getInstance(mFragment.activity)
                .getLong(DateTimeUtil.getCurrentTime() + AudioActivity.PRE_DAKA)
        )
        // Posted so that it runs after layout; before that, progressBg.width would still be 0 and
        // the bar would get zero width.
        mFragment.binding.progressingV.post(Runnable {
            val params: ViewGroup.LayoutParams? =
                mFragment.binding.progressingV.layoutParams
            if (params != null) {
                // Clamped to the limit, so progress stays in 0..1. For example, with a limit of
                // 15, 9 minutes gives 0.6, and a 300 px background gives a 180 px bar.
                val progress =
                    time.coerceAtMost(AudioActivity.TODAY_MT_LIMIT)
                        .toFloat() / AudioActivity.TODAY_MT_LIMIT;
                params.width = (mFragment.binding.progressBg.width * progress).toInt();
                mFragment.binding.progressingV.layoutParams = params
                if (progress > 0) {
                    mFragment.binding.progressingV.visibility = View.VISIBLE
                    // Exactly 1f only when time is at or above the limit, because of the clamp
                    // above; the label then switches to the signed style.
                    if (progress == 1f) {
                        mFragment.binding.unsignTv.setBackgroundResource(R.drawable.unsign_green_bg)
                        mFragment.binding.unsignTv.setTextColor(mFragment.resources.getColor(R.color.color_00B31E))
                        mFragment.binding.unsignTv.text = "已打卡";
                    }
                }
            }
        })
        mFragment.binding.todayReadTimeTv.text = time.toString();
    }

    fun setView(userInfo: VoaUserInfo?) {
        setLoginView(userInfo)
    }

    private fun setLoginView(userInfo: VoaUserInfo?) {
        if (userInfo != null) {
            GlideUtils.loadImage(
                mFragment.activity,
                userInfo.userIconPath,
                mFragment.binding.ivIconMenu
            )
            mFragment.binding.tvName.text = userInfo.userName
            // The VIP badge and description are hidden and the alternate VIP icon and label are
            // shown only when userVipFirstPay is false. Nothing here resets them when it is true.
            if (!userInfo.userVipFirstPay) {
                mFragment.binding.ivVip.visibility = View.GONE
                mFragment.binding.tvDesc.visibility = View.GONE
                mFragment.binding.ivBackIconVip.visibility = View.VISIBLE
                mFragment.binding.tvKt.text = "VIP会员"
            }
            mFragment.binding.llLogin.visibility = View.GONE
            mFragment.binding.llUnlogin.visibility = View.VISIBLE
            mFragment.binding.llUser.visibility = View.VISIBLE
            // The logged-in header height wraps its content, while the logged-out branch fixes it
            // at 90 dp.
            mFragment.binding.rootRl.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            mFragment.binding.llLogin.visibility = View.VISIBLE
            mFragment.binding.llUser.visibility = View.GONE
            mFragment.binding.llUnlogin.visibility = View.GONE
            // Logged-out layout: the sign button gets 10 dp top and bottom margins, and the header
            // gets a green background and a fixed height.
            val params = mFragment.binding.toadaySignBtn.layoutParams
            if (params != null) {
                val marginParams = params as ViewGroup.MarginLayoutParams
                marginParams.bottomMargin = PixelsUtil.dp2px(10F)
                marginParams.topMargin = PixelsUtil.dp2px(10F)
            }
            mFragment.binding.rootRl.setBackgroundColor(Color.parseColor("#00B31E"))
            val rootParams = mFragment.binding.rootRl.layoutParams
            if (rootParams != null) {
                rootParams.height = PixelsUtil.dp2px(90f)
            }
        }
    }

    /**
     * Runs only when this object observes a lifecycle; it pairs with onDestroy so EventBus does
     * not keep delivering to a destroyed fragment's view.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        AppUtil.saveRegisterEventBus(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        AppUtil.saveUnregisterEventBus(this)
    }

    /**
     * Delivered on the main thread because it updates views; it reuses the same path as initView,
     * with the event's user info (null gives the logged-out layout).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInsertUserEvent(event: InsertUserEvent) {
        setView(event.info)
    }
}
