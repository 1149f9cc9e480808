/*
 * Runs the launch screen on the MVP base activity, which supplies the binding, mvpView and
 * presenter used here. onCreate sets up the view and a fixed background image, and onResume and
 * onStop hand control to the presenter. Storage permission results for one request code pass
 * through the presenter, and its answer tells the view whether to check again or call
 * showPermissionPerpetual. Clicks are routed by view id to the view's click handler.
 */
package com.pelmebex.voaenglish.launch.ui.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.pelmebex.common.ui.activity.MvpBaseActivity
import com.pelmebex.voaenglish.R
import com.pelmebex.voaenglish.databinding.ActivityLaunchBinding
import com.pelmebex.voaenglish.launch.frame.presenter.LaunchPresenter
import com.pelmebex.voaenglish.launch.frame.view.LaunchView

class LaunchActivity :
    MvpBaseActivity<LaunchView, LaunchPresenter, ActivityLaunchBinding>(),
    View.OnClickListener {
    companion object {
        /**
         * Starts this screen with a plain explicit intent and no extras.
         */
        fun newInstance(context: Context) {
            val intent = Intent(context, LaunchActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mvpView.initView()
        binding.ivLaunch.setBackgroundResource(R.drawable.luanch_six)
    }

    override fun onResume() {
        super.onResume()
        presenter.resume()
    }

    override fun onStop() {
        super.onStop()
        presenter.stop()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_launch
    }

    var permissionsREAD = arrayOf(
        "android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.WRITE_EXTERNAL_STORAGE"
    )

    var dialog: Dialog? = null

    var REQUEST_CODE_LAUNCH = 10011
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only results for REQUEST_CODE_LAUNCH are handled here; other codes only reach the
        // superclass call above.
        if (requestCode == REQUEST_CODE_LAUNCH) {
            val list: BooleanArray? = presenter.onRequestPermissionsResult(
                this, requestCode, permissions,
                grantResults
            )
            list!!

            // The presenter's array is read by position. Index 0 true runs the permission check
            // again; otherwise index 1 true shows the perpetual prompt for this request code; when
            // both are false the check also runs again.
            if (list[0]) {
                mvpView.checkPermissions()
            } else if (list[1]) {
                mvpView.showPermissionPerpetual(requestCode)
            } else {
                mvpView.checkPermissions()
            }
        }
    }

    override fun onClick(v: View?) {
        v!!

        // Only the view with id image reacts; any other id is ignored.
        when (v.id) {
            R.id.image -> {
                mvpView.click()
            }
            else -> {}
        }
    }

}
