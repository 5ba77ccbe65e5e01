/*
 * Thin ImmersionBar wrappers for the status bar. TopBarHelper.apply does exactly what
 * StatusBarHelper.fit does.
 */
package appcore.util.common

import android.app.Activity
import android.view.View
import com.gyf.immersionbar.ImmersionBar
import common.app.util.ActivityStack

object StatusBarHelper {
    /** Dark status bar text on the screen in front. */
    fun setup() {
        // Does nothing when ActivityStack has no activity on top.
        ActivityStack.getInstance().top()?.let { ImmersionBar.with(it).statusBarDarkFont(true).init() }
    }

    /** Keeps the given top bar below the status bar. */
    fun fit(activity: Activity, view: View) = ImmersionBar.setTitleBar(activity, view)
}

object TopBarHelper {
    fun apply(activity: Activity, view: View) = StatusBarHelper.fit(activity, view)
}
