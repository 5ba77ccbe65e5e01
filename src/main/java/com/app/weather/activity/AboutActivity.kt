/*
 * Runs the About screen: it shows the app version and an ad, a privacy-consent toggle, and rows
 * that open bundled HTML pages, feedback, an update check, a clear-data confirmation and a
 * two-step account cancellation. initView binds each row to a small nested listener class that
 * holds the activity and calls back into it or into its dialog fields. The update check runs a
 * config query on an IO coroutine and parses the returned JSON into a version record. It then
 * either opens an update dialog on the main thread or toasts that the app is already current.
 * Account cancellation chains two countdown dialogs, and the second one schedules a delayed logout
 * on the main-thread handler.
 */
package com.app.weather.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import androidx.annotation.RequiresApi
import appcore.dialog.common.AccountCancelDialog
import appcore.dialog.common.ConfirmDialog
import appcore.dialog.common.UpdateInfo
import appcore.net.common.ApiClient
import appcore.privacy.common.PrivacyStore
import appcore.ui.common.SessionHolder
import appcore.ui.common.ViewHelper
import appcore.util.common.AccountRouter
import appcore.util.common.AppInfo
import appcore.util.common.ChannelUtil
import appcore.util.common.ClickBinder
import appcore.util.common.SpUtil
import appcore.util.common.StatusBarHelper
import appcore.util.common.ToastUtil
import appcore.util.common.TopBarHelper
import appcore.util.common.VersionUtil
import com.app.weather.base.BaseActivity
import com.google.gson.Gson
import com.mh.weather.dov.R
import com.netapi.bean.ConfigQuery
import com.netapi.bean.VersionInfo
import kotlinx.android.synthetic.main.activity_about.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AboutActivity : BaseActivity() {
    // Layout resource of this screen
    override fun getLayoutId(): Int = R.layout.activity_about

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Zeroes the stored "permission" value, empties "city_manager", marks the session logged out
     * and routes to login. It first clears every pending message and runnable on this handler, so
     * if onFinish posted it more than once, only the first run goes through.
     */
    private val logoutRunnable = Runnable {
        handler.removeCallbacksAndMessages(null)
        SpUtil.putLong("permission", 0L)
        SpUtil.putString("city_manager", "")
        SessionHolder.isLoggedIn = false
        AccountRouter.getInstance().navigateToLogin()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A logout still waiting in its 3000 ms delay is left queued, so leaving or rotating the
        // screen within that window still resets the data and closes the app.
        job?.cancel()
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun setupListeners() {
        iv_pro_back.setOnClickListener { finish() }
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setup()
        TopBarHelper.apply(this, rl_pro_top)
        tv_version.text = "V " + AppInfo.getVersionName()
        ViewHelper.loadAd(this, fl_n)
        // The ll_bn row and the back arrow in setupListeners both just finish this screen.
        ClickBinder.bind(ll_bn, BnClickListener(this))
        ClickBinder.bind(rl_about, AboutClickListener(this))
        // The toggle starts from the stored consent flag, and CheckClickListener writes each
        // change straight back, so the view and the store stay in step.
        iv_check.isSelected = PrivacyStore.getInstance().isChecked
        ViewHelper.bindSelect(iv_check, CheckClickListener(this))
        ClickBinder.bind(rl_ys, YsClickListener(this))
        // Only this row and the feedback row go through bindThrottled, with an argument of 1L; the
        // other rows use plain bind.
        ClickBinder.bindThrottled(rl_user, UserClickListener(this), 1L)
        ClickBinder.bind(rl_sdk, SdkClickListener(this))
        ClickBinder.bind(rl_detailed, DetailedClickListener(this))
        ClickBinder.bindThrottled(rl_feedback, FeedbackClickListener(this), 1L)
        ClickBinder.bind(rl_update, UpdateClickListener(this))
        ClickBinder.bind(rl_delete, DeleteClickListener(this))
        ClickBinder.bind(rl_delete_user, DeleteUserClickListener(this))
    }

    /**
     * Second dialog of the cancellation chain, built with mode 1 on first use and reused
     * afterwards. Its countdown listener is set again on every call, replacing the one before.
     */
    private var secondAccountCancelDialog: AccountCancelDialog? = null

    fun showAccountCancelDialog() {
        if (secondAccountCancelDialog == null) {
            secondAccountCancelDialog = AccountCancelDialog(this, 1)
        }
        secondAccountCancelDialog?.setCountdownListener(object : AccountCancelDialog.OnFinishListener {
            override fun onFinish() {
                Toast.makeText(
                    this@AboutActivity,
                    "已注销，3s后将自动退出应用",
                    Toast.LENGTH_SHORT
                ).show()
                // The logout waits 3000 ms, matching the 3 s the toast announces, and then runs
                // logoutRunnable on the main looper.
                handler.postDelayed(logoutRunnable, 3000)
            }
        })
        secondAccountCancelDialog?.show()
    }

    private var job: Job? = null
    /**
     * Both the about row and the update row call this. A user already on the latest version, a
     * non-200 response, an empty config value, a status other than 1, or any exception all end in
     * the same "already latest version" toast.
     */
    private fun checkUpdate() {
        // Asks the config service for the version_message_info key, tagged with this build's
        // channel name.
        val bean = ConfigQuery().apply {
            appSource = "dftq"
            channelName = ChannelUtil.getChannelName(this@AboutActivity)
            configKey = "version_message_info"
        }
        // A request still running is cancelled before the new one is stored, so onDestroy cancels
        // the only one left.
        job?.cancel()
        job = CoroutineScope(Dispatchers.IO).launch {
            try {
                val response = ApiClient(1).getConfigApi().getConfig(bean)
                if (response.code == 200) {
                    val data = response.data
                    // This check covers both a null data block and an empty config string.
                    if (data?.configValue.isNullOrEmpty()) {
                        ToastUtil.show("您已是最新版本")
                        return@launch
                    }
                    // configValue holds a JSON-encoded version record; malformed JSON throws here
                    // and lands in the catch below.
                    val versionInfo = Gson().fromJson(data?.configValue, VersionInfo::class.java)
                    // Only status 1 goes on to a version comparison. When status is 1 but the
                    // record or its versionId is null, no dialog and no toast appear.
                    if (data?.status == 1) {
                        if (versionInfo != null) {
                            if (versionInfo.versionId != null) {
                                if (VersionUtil.hasNewVersion(AppInfo.getVersionName(), versionInfo.versionId!!)) {
                                    // Dialogs have to be created on the main thread
                                    withContext(Dispatchers.Main) {
                                        // The dialog is kept in updateInfo. Each later check that
                                        // finds a newer version replaces this reference with a
                                        // fresh dialog.
                                        updateInfo = UpdateInfo(
                                            this@AboutActivity,
                                            versionInfo.versionId!!,
                                            versionInfo.versionBody!!,
                                            versionInfo.downloadUrl!!,
                                            versionInfo.mustUpdate!!
                                        )
                                        updateInfo?.show()
                                    }
                                } else {
                                    ToastUtil.show("您已是最新版本")
                                }
                            }
                        }
                    } else {
                        ToastUtil.show("您已是最新版本")
                    }
                } else {
                    ToastUtil.show("您已是最新版本")
                }
            } catch (e: Exception) {
                ToastUtil.show("您已是最新版本")
            }
        }
    }

    private var updateInfo: UpdateInfo? = null
    private var confirmDialog: ConfirmDialog? = null
    private var firstAccountCancelDialog: AccountCancelDialog? = null

    /**
     * Each listener is a nested, not inner, class that gets the activity through its constructor.
     * Kotlin still lets it reach the activity's private members, such as checkUpdate and the
     * dialog fields.
     */
    private class BnClickListener(private val activity: AboutActivity) : ClickBinder.OnInstantClickListener {
        override fun onInstantClick(view: View) {
            activity.finish()
        }
    }

    private class AboutClickListener(private val activity: AboutActivity) : ClickBinder.OnInstantClickListener {
        override fun onInstantClick(view: View) {
            activity.checkUpdate()
        }
    }

    private class CheckClickListener(private val activity: AboutActivity) : ViewHelper.OnSelectChangeListener {
        override fun onSelectChanged(view: View, select: Boolean) {
            PrivacyStore.getInstance().isChecked = select
        }
    }

    private class YsClickListener(private val activity: AboutActivity) : ClickBinder.OnInstantClickListener {
        override fun onInstantClick(view: View) {
            // Opens PrivacyActivity on a bundled asset page with a title. The user, SDK and
            // detailed rows below use the same call with other titles and files.
            val intent = PrivacyActivity.newIntent(
                activity,
                "sweeper",
                false,
                "用户隐私保护中心",
                "file:///android_asset/agreement.html"
            )
            activity.startActivity(intent)
        }
    }

    private class UserClickListener(private val activity: AboutActivity) : ClickBinder.OnInstantClickListener {
        override fun onInstantClick(view: View) {
            val agreement = PrivacyActivity.newIntent(
                activity, "sweeper", false,
                "用户服务协议", "file:///android_asset/user_agreement.html"
            )
            activity.startActivity(agreement)
        }
    }

    private class SdkClickListener(private val activity: AboutActivity) : ClickBinder.OnInstantClickListener {
        override fun onInstantClick(view: View) {
            val intent = PrivacyActivity.newIntent(
                activity, "sweeper", false,
                "第三方SDK隐私政策", "file:///android_asset/sdk.html"
            )
            activity.startActivity(intent)
        }
    }

    private class DetailedClickListener(private val activity: AboutActivity) : ClickBinder.OnInstantClickListener {
        override fun onInstantClick(view: View) {
            val intent = PrivacyActivity.newIntent(
                activity, "sweeper", false,
                "权限简述", "file:///android_asset/detailed.html"
            )
            activity.startActivity(intent)
        }
    }

    private class FeedbackClickListener(private val activity: AboutActivity) : ClickBinder.OnInstantClickListener {
        override fun onInstantClick(view: View) {
            activity.startActivity(Intent(activity, FeedbackActivity::class.java))
        }
    }

    private class UpdateClickListener(private val activity: AboutActivity) : ClickBinder.OnInstantClickListener {
        override fun onInstantClick(view: View) {
            activity.checkUpdate()
        }
    }

    private class DeleteClickListener(private val activity: AboutActivity) : ClickBinder.OnInstantClickListener {
        override fun onInstantClick(view: View) {
            // The confirm dialog is built on the first tap and reused on later taps.
            if (activity.confirmDialog == null)
                activity.confirmDialog = ConfirmDialog(activity)
            activity.confirmDialog?.show()
        }
    }

    private class DeleteUserClickListener(private val activity: AboutActivity) : ClickBinder.OnInstantClickListener {
        override fun onInstantClick(view: View) {
            if (activity.firstAccountCancelDialog == null)
                activity.firstAccountCancelDialog = AccountCancelDialog(activity, 0)
            // When this first dialog's countdown finishes, the flow moves on to the second
            // cancellation dialog through showAccountCancelDialog.
            activity.firstAccountCancelDialog?.setCountdownListener(object : AccountCancelDialog.OnFinishListener {
                override fun onFinish() {
                    activity.showAccountCancelDialog()
                }
            })
            // Show is skipped while the dialog is already visible, so a repeat tap only sets the
            // listener again.
            if (activity.firstAccountCancelDialog?.isShowing == false) activity.firstAccountCancelDialog?.show()
        }
    }

}
