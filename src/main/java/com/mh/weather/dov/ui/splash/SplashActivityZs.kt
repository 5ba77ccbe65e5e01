/*
 * Stores agreement page URLs and then gets privacy consent before moving on to the home screen.
 * initView starts both steps. checkPrivacy schedules the jump at once when consent is already
 * stored. Otherwise it waits for the dialog, whose agree callback saves consent and runs App
 * initSdk first. scheduleJump reads the tab index and posts jumpTask three seconds later, and
 * startMain, guarded by canJump, launches HomeActivity and finishes this screen.
 */
package com.mh.weather.dov.ui.splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent

import com.appcore.application.App
import com.data.bean.ProtocolBean
import com.mh.weather.dov.R
import com.seldeza.weather.HomeActivity
import com.module.weather.base.BaseActivity

import common.config.privacy.PrivacyConfig
import common.net.api.ApiClient
import common.util.helper.ChannelUtils
import common.util.helper.SpUtils
import common.widget.dialog.privacy.agreement.PrivacyDialog

import uc774uc774ube44uc774ub2e4ube44uc2f8ube44.uc2f8ub2e4ube44uc774ube44uc774uc774uc2f8uc2f8.ub2e4ub2e4ube44ub2e4uc774uc2f8ube44uc774ub2e4;
import uc774uc774ube44uc774ub2e4ube44uc2f8ube44.uc2f8ub2e4ube44uc774ube44uc774uc774uc2f8uc2f8.uc2f8uc774ube44ube44;
import uc774uc774ube44uc774ub2e4ube44uc2f8ube44.uc2f8ub2e4ube44uc774ube44uc774uc774uc2f8uc2f8.uc774ub2e4ub2e4uc774ube44uc774;

class SplashActivityZs : BaseActivity() {
    /**
     * Tab index passed on to HomeActivity; it stays 0 until scheduleJump reads the intent extra,
     * which also defaults to 0.
     */
    var index = 0
    /**
     * A Handler built with no Looper binds to the thread that creates the activity, so jumpTask
     * runs on the main thread.
     */
    val handler = Handler()

    /**
     * Reads index when it runs, not when it is posted, so it passes the value set by scheduleJump.
     */
    val jumpTask = Runnable {
        startMain(index)
    }
    // Guards against opening the main screen more than once
    var canJump = true
    override fun initData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key is swallowed on the splash screen
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        } else
            return super.onKeyDown(keyCode, event);
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Runs before consent is known, so agreement URLs are stored even if the user later
        // declines.
        getAgreementList()
       checkPrivacy()
    }

    fun checkPrivacy() {
        if (PrivacyConfig.isAgreed()) {
            scheduleJump()
        } else {
            PrivacyDialog.show(this,object : PrivacyDialog.OnPrivacyListener{
                override fun onDisagree() {
                    // Declining closes the splash without posting jumpTask, so the home screen is
                    // not opened.
                    finish()
                }
                override fun onAgree() {
                    // Consent is saved before initSdk and the jump, so the next launch finds it
                    // and skips the dialog.
                    PrivacyConfig.setAgreed(true)
                    App.getInstance().initSdk()
                    scheduleJump()
                }
            })
        }
    }
    fun scheduleJump() {
        index = intent.getIntExtra("index", 0)
        // If scheduleJump ran twice, two tasks would be posted; canJump in startMain lets only the
        // first one launch.
        handler.postDelayed(jumpTask, 3000)
    }

    fun startMain(index: Int) {
        if (canJump) {
            canJump = false
            App.getContext().sendBroadcast(Intent("clearactivity_action"))
            val intent = Intent(this, HomeActivity::class.java)
            intent.putExtra("tag", "splash")
            intent.putExtra("index", index)
            intent.putExtra("fromTag", 1)
            // If a HomeActivity is already in the task, the activities above it are cleared
            // instead of a second copy being stacked on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            this.startActivity(intent)
            // Finishing removes the splash from the back stack, so back from home does not return
            // here.
            this.finish()
        }
    }

    fun getAgreementList() {
        // The Baidu channel uses fixed agreement pages; other channels load them from the server
        val channelName=ChannelUtils.getChannel(this)
        // Plain string equality, so any other channel name takes the server branch.
        if(channelName=="baidu"){
            SpUtils.putString("privacy_agreement","https://h5.agreements.example/protocol-config/dftq/83425dab16e24078945020f8b5a6e486.html")
            SpUtils.putString("user_agreement","https://h5.agreements.example/protocol-config/dftq/71b7680d1ea64580bf5889204f1e395b.html")
            SpUtils.putString("sdk_list_agreement","https://h5.agreements.example/protocol-config/dftq/422d7ea39afe448898c771c2d5652ef5.html")
            SpUtils.putString("detailed_list_agreement","https://h5.agreements.example/protocol-config/dftq/30e43258fc7541edb9b37721a28d9364.html")
        }else{
            uc2f8uc774ube44ube44.다이이싸(ub2e4ub2e4ube44ub2e4uc774uc2f8ube44uc774ub2e4.싸다비이비이이싸싸(uc774ub2e4ub2e4uc774ube44uc774.싸이다비다다비싸())){
                try {
                    // Any exception from the fetch or the loop is swallowed by the empty catch,
                    // leaving previously stored URLs unchanged.
                    val response = ApiClient(1).getApi().getProtocolList()
                    if (response.code==200 && response.data!=null) {
                        // Types 1, 2, 7 and 8 map to the same four keys as the fixed branch; for
                        // example, an entry of type 7 overwrites sdk_list_agreement. Null entries
                        // and other types write nothing.
                        for (p in response.data as List<ProtocolBean?>) {
                            if (p?.protocolType == 1) SpUtils.putString("privacy_agreement", p.protocolUrl)
                            if (p?.protocolType == 2) SpUtils.putString("user_agreement", p.protocolUrl)
                            if (p?.protocolType == 7) SpUtils.putString("sdk_list_agreement", p.protocolUrl)
                            if (p?.protocolType == 8) SpUtils.putString("detailed_list_agreement", p.protocolUrl)
                        }
                    }
                }catch (e: Exception){
                }
            }

        }
    }
}
