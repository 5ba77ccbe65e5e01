/*
 * Click binding that forwards taps to an OnInstantClickListener, with an optional time-based
 * throttle, and a router whose login navigation closes every screen.
 */
package appcore.util.common

import android.os.SystemClock
import android.view.View

object ClickBinder {
    interface OnInstantClickListener {
        fun onInstantClick(view: View)
    }

    fun bind(view: View, listener: OnInstantClickListener) = view.setOnClickListener { listener.onInstantClick(it) }

    /** Ignores a tap that comes within the given seconds of the last one it let through. */
    fun bindThrottled(view: View, listener: OnInstantClickListener, seconds: Long) {
        // This is captured once per bindThrottled call, so each bound view keeps its own last
        // time, and 0 means no tap has passed yet. Example with seconds 2: taps 1.5 s and 2.1 s
        // after a passed tap give a drop, then a pass.
        var last = 0L
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (last == 0L || now - last >= seconds * 1000) {
                last = now
                listener.onInstantClick(it)
            }
        }
    }
}

object AccountRouter {
    fun getInstance() = this

    /** The app has no login screen: every screen is closed. */
    fun navigateToLogin() = common.app.util.ActivityStack.getInstance().finishAll()
}
