/*
 * Drives the fragment's home screen: it styles the toolbar and a scrollable tab strip, fills a
 * ViewPager2 with tab pages, and handles login. The presenter passes a tab list to onGetTabList.
 * That method builds a MainAdapter, puts the tab strip into the toolbar and links tabs to pages by
 * position. Login starts in loginLeanCloud and hands the LeanCloud user to updateUser, which
 * stores the user locally and asks the presenter for user data; setUserData then saves the VIP
 * details. EventBus delivers tab-selection events on the main thread while registered between the
 * ON_CREATE and ON_DESTROY callbacks.
 */
package com.pelmebex.voaenglish.main.frame.view

import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import androidx.core.view.get
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import cn.leancloud.AVUser
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.Gson
import com.pelmebex.common.ui.activity.MvpBaseActivity
import com.pelmebex.common.ui.widget.menu.SlidingMenu
import com.pelmebex.common.utils.AlertUtil
import com.pelmebex.common.utils.AppUtil
import com.pelmebex.common.utils.PixelsUtil
import com.pelmebex.common.utils.StatusBarUtil
import com.pelmebex.voaenglish.R
import com.pelmebex.voaenglish.audio.frame.view.GotoMenu
import com.pelmebex.voaenglish.databinding.FragmentVoaSpecialEnglishBinding
import com.pelmebex.voaenglish.event.InsertUserEvent
import com.pelmebex.voaenglish.event.SelectTabEvent
import com.pelmebex.voaenglish.launch.ui.adapter.MainAdapter
import com.pelmebex.voaenglish.launch.ui.adapter.MainHolder
import com.pelmebex.voaenglish.main.entity.TabListBean
import com.pelmebex.voaenglish.main.entity.TabListBeanItem
import com.pelmebex.voaenglish.main.frame.presenter.VoaSpecialEnglishListPresenter
import com.pelmebex.voaenglish.main.ui.activity.SubscribeActivity
import com.pelmebex.voaenglish.main.ui.fragment.MenuFragment
import com.pelmebex.voaenglish.main.ui.fragment.VoaSpecialEnglishFragment
import com.pelmebex.voaenglish.wxapi.WeChatInfo
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.wkq.database.utils.DbUtil
import com.wkq.net.BaseInfo
import com.wkq.net.model.VoaUserInfo
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VoaSpecialEnglishView(val mFragment: VoaSpecialEnglishFragment) :
    IVoaSpecialEnglishView {
    lateinit var rootView: View
    /**
     * Both values come from requireActivity/requireContext at construction, so this object must be
     * created while the fragment is attached, or these calls throw.
     */
    var mActivity: FragmentActivity = mFragment.requireActivity()
    var mTab: TabLayout = TabLayout(mFragment.requireContext())

    /**
     * Colours the toolbar for the light or dark theme, adds a subscribe button on the right and
     * styles the tab strip; the strip is only placed in the toolbar later, by onGetTabList.
     */
    override fun initView() {
        rootView = mFragment.binding.voaRoot
        val mToolbar = mFragment.binding.includeToolbar
        StatusBarUtil.setStatus(MvpBaseActivity.isLight, mActivity, R.color.color_00B31E, R.color.black)
        if (MvpBaseActivity.isLight) {
            mToolbar.setBackgroundColor(mFragment.requireActivity().resources.getColor(R.color.color_00B31E))
        } else {
            mToolbar.setBackgroundColor(mFragment.requireActivity().resources.getColor(R.color.black))
        }
        val button: QMUIAlphaImageButton =
            mToolbar.addRightImageButton(R.mipmap.ic_add, R.id.vsev_add)
        button.setColorFilter(mActivity.resources.getColor(R.color.white))
        // In dark mode the button background is painted black to match the black toolbar.
        if (!MvpBaseActivity.isLight) {
            button.setBackgroundColor(mActivity.resources.getColor(R.color.black))
        }
        button.setOnClickListener {
            SubscribeActivity.newInstance(mActivity)
        }

        initTab()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        // Registering lets onSelectTab receive posts; onDestroy undoes it so the bus no longer
        // references this view after destruction.
        AppUtil.saveRegisterEventBus(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        AppUtil.saveUnregisterEventBus(this)
    }

    /**
     * Only styles mTab; its parent and the layout params it ends up with come from addLeftView in
     * onGetTabList.
     */
    private fun initTab() {
        mTab.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        ).apply {
            addRule(RelativeLayout.ALIGN_PARENT_START)
            addRule(RelativeLayout.ALIGN_PARENT_END)
            addRule(RelativeLayout.CENTER_VERTICAL)
            marginStart = PixelsUtil.dp2px(40F)
            marginEnd = PixelsUtil.dp2px(40F)
        }
        // Scrollable mode fits any number of tabs by scrolling instead of squeezing them, and the
        // indicator follows the text width rather than the whole tab.
        mTab.tabMode = TabLayout.MODE_SCROLLABLE
        mTab.tabGravity = TabLayout.GRAVITY_CENTER
        mTab.setTabIndicatorFullWidth(false)
        if (MvpBaseActivity.isLight) {
            mTab.setSelectedTabIndicator(R.drawable.tab_voa)
            mTab.setSelectedTabIndicatorColor(Color.WHITE)
            mTab.setTabTextColors(
                mActivity.resources.getColor(R.color.qmui_config_color_75_white),
                mActivity.resources.getColor(R.color.white)
            )
        } else {
            mTab.setBackgroundColor(mActivity.resources.getColor(R.color.black))
            mTab.setSelectedTabIndicatorColor(mActivity.resources.getColor(R.color.color_indicator_night))
            mTab.setTabTextColors(
                mActivity.resources.getColor(R.color.color_tab_unselected_night),
                mActivity.resources.getColor(R.color.color_tab_selected_night)
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectTab(event: SelectTabEvent) {
        val adapter = mFragment.binding.mainViewpager.adapter as MainAdapter
        adapter.mData.forEachIndexed { index, tabListBeanItem ->
            if (tabListBeanItem.name == event.data.name) {
                mFragment.binding.mainViewpager.setCurrentItem(index, true)
                val vp2 = mFragment.binding.mainViewpager
                val recyclerView = vp2[0] as RecyclerView
                val mainHolder =
                    recyclerView.findViewHolderForAdapterPosition(index) as MainHolder
                mainHolder.setCurrentItem(event)
            }
        }
    }

     /**
      * Creates a new SlidingMenu on each call, so every click through MenuClickListener rebuilds
      * it before showing. It slides in from the left, can't be opened by dragging the content,
      * wraps the activity content, and hosts a fresh MenuFragment in its fl_menu container.
      */
     fun initMenu() {
        //菜单
        val menu = SlidingMenu(mActivity)
        menu.setMode(SlidingMenu.LEFT)
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE)
        menu.setShadowWidthRes(R.dimen.shadow_width)
        menu.setShadowDrawable(R.drawable.shadow)
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset)
        menu.setFadeDegree(0.35f)
        menu.attachToActivity(mActivity, SlidingMenu.SLIDING_CONTENT)
        menu.setMenu(R.layout.item_home_menu)
        // Stored on the fragment so MenuClickListener can read it right after this call returns.
        mFragment.menu = menu
        // commitAllowingStateLoss lets this run even after the activity has saved its state,
        // accepting that the transaction may be lost on restore.
        mFragment.requireActivity()
            .supportFragmentManager
            .beginTransaction()
            .replace(R.id.fl_menu, MenuFragment.newInstance())
            .commitAllowingStateLoss()
    }

    /**
     * Signs in to LeanCloud with WeChat auth data under the platform name weixin; a successful
     * user goes on to updateUser, and an error shows a failure toast.
     */
    override fun loginLeanCloud(wechatUser: WeChatInfo) {
        // A cached user that is no longer authenticated is logged out first, so the new login
        // doesn't start from that session.
        if (AVUser.getCurrentUser() != null && !AVUser.getCurrentUser().isAuthenticated()) {
            AVUser.logOut()
        }
        val autoLogin = HashMap<String, Any>()
        autoLogin["expires_in"] = 7200
        autoLogin["openid"] = wechatUser.openid
        autoLogin["access_token"] = wechatUser.accessToken
        // The request runs on the io scheduler and the callbacks on the main thread, where
        // updateUser and the toast run.
        AVUser.loginWithAuthData(autoLogin, "weixin")
            .subscribeOn(Schedulers.io())//请求在io线程
            .observeOn(AndroidSchedulers.mainThread())//结果在主线程
            .subscribe(object : Observer<AVUser> {
                override fun onComplete() {}
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(user: AVUser) {
                    updateUser(user, wechatUser)
                }

                override fun onError(e: Throwable) {
                    Log.e("loginWithAuthData:", "onError");
                    e.printStackTrace()
                    showMessage("登录失败！")
                }

            })
    }

    private fun setViewpager() {
        try {
            val mRecyclerView = ViewPager2::class.java.getDeclaredField("mRecyclerView")
            mRecyclerView.setAccessible(true)
            val recyclerView = mRecyclerView.get(mFragment.binding.mainViewpager) as RecyclerView

            val mTouchSlopField = RecyclerView::class.java.getDeclaredField("mTouchSlop")
            mTouchSlopField.setAccessible(true)
            var touchSlop = mTouchSlopField.get(recyclerView) as Int
            mTouchSlopField.set(recyclerView, touchSlop * 5)       //  "5"为滑动的敏感度，越大滑动越不灵敏
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds the pager from the presenter-filtered tab list plus one appended favorites page of
     * type VOAF. The same list feeds both the adapter and the tab titles, so tab i always shows
     * the name of page i.
     */
    override fun onGetTabList(data: TabListBean) {
        val list = mFragment.presenter.fliterData(data)
        list.add(
            TabListBeanItem(
                "", "",
                VoaSpecialEnglishListPresenter.VOAF, "收藏"
            )
        )
        val adapter = MainAdapter()
        adapter.setData(list)
        // The limit counts the raw entries plus the appended page: 6 entries in data give 7, so
        // pages already created are kept rather than recreated when swiping.
        mFragment.binding.mainViewpager.offscreenPageLimit = data.size + 1      //为了锁定fragment不重获
        mFragment.binding.mainViewpager.adapter = adapter
        val mToolbar = mFragment.binding.includeToolbar
        // Clearing the left views first removes any earlier tab strip before mTab is added again.
        mToolbar.removeAllLeftViews()
        mToolbar.addLeftView(
            mTab,
            R.id.tab,
            RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                PixelsUtil.dp2px(44F)
            ).apply {
                marginEnd = PixelsUtil.dp2px(40F)
            })
        val tabLayoutMediator = TabLayoutMediator(
            mTab,
            mFragment.binding.mainViewpager,
            TabLayoutMediator.TabConfigurationStrategy { tab, position -> tab.text = list[position].name })
        // Attached after the adapter is set, because the mediator creates one tab per adapter
        // item.
        tabLayoutMediator.attach()
    }

    /**
     * On a new thread, an authenticated user has its weixin auth data re-associated with the
     * current access token. blockingFirst holds that worker thread until LeanCloud answers, and an
     * error there reaches onError and shows a toast. The user is then emitted on the main thread.
     */
    fun updateUser(user: AVUser,wechatUser: WeChatInfo) {
        Log.e("", "")
        Observable.create(ObservableOnSubscribe<AVUser> {
            if (user.isAuthenticated) {
                //使用新accessToken
                val autoLogin = HashMap<String, Any>()
                autoLogin["expires_in"] = 172700
                autoLogin["access_token"] = wechatUser.accessToken
                user.associateWithAuthData(autoLogin, "weixin").blockingFirst()
            }
            it.onNext(user)
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<AVUser> {
                override fun onComplete() {}

                override fun onSubscribe(d: Disposable) {}

                override fun onNext(t: AVUser) {
                    // Only a user carrying authData goes on. The token stored under weixin is
                    // written to the local database with the WeChat nickname, avatar URL and
                    // LeanCloud objectId. The result of that insert is posted as an
                    // InsertUserEvent, and then user data is requested from the presenter.
                    if(user.get("authData")!=null){
                        val authData = user.get("authData") as HashMap<String, Any>
                        var auth = authData.get("weixin") as HashMap<String, Any>
                        if (authData.get("weixin") != null) {//重新赋值access_token
                            val access_token = "${auth.get("access_token")}"
                            EventBus.getDefault().post(InsertUserEvent(
                                DbUtil.insertUser(mActivity,wechatUser.nickname,
                                    wechatUser.headimgurl,
                                    access_token,user.objectId)
                            ))
                        }
                        mFragment.presenter.getUserData(mActivity)
                    }

                }

                override fun onError(e: Throwable) {
                    showMessage("登陆异常")
                }

            })
    }

    /**
     * Empty messages are dropped without a toast.
     */
    override fun showMessage(message: String) {
        if (TextUtils.isEmpty(message)) return
        AlertUtil.showDeftToast(mActivity, message)
    }

    /**
     * Parses the JSON string in the response into VoaUserInfo; a null response or null JSON makes
     * Gson return null. That case, or a body without data, returns early with no message.
     * Otherwise the user id, first-time flag, server time and VIP end date are saved locally
     * before the success toast.
     */
    override fun setUserData(it: BaseInfo<String>?) {
        val gson = Gson()
        val userInfo = gson.fromJson<VoaUserInfo>(it?.data, VoaUserInfo::class.java)
        if (userInfo == null || userInfo.data == null) return
        val userId = userInfo.data.userId
        val isFirstTime = userInfo.data.isIsFirstTime
        val serverTime = userInfo.data.serverTime
        DbUtil.updateVipInfo(
            mActivity, userId, isFirstTime,
            serverTime, userInfo.data.vipEndDate
        )
        showMessage("登陆成功")

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGotoMenuEvent(event: GotoMenu) {
    }
}
