// Stand-in for the Umeng analytics SDK, which no registry here serves: it only logs the events
// it is given, and records nothing before App.initSdk has started it.
package com.umeng.analytics

import android.content.Context
import android.util.Log

object MobclickAgent {
    private var started = false

    fun start() {
        started = true
    }

    fun onEvent(context: Context, id: String) {
        if (started) Log.i("MobclickAgent", id)
    }
}
