/*
 * Drives the whole app under Robolectric from a space-separated list of steps and prints what each
 * step leaves on screen. screens holds the activity controllers in start order, with the last one
 * in front. act performs a step on that activity or on the dialog over it, settleScreens lets time
 * pass and opens or tears down activities, and show prints the front screen's visible texts and
 * any new toast.
 */
package com.mh.weather.dov

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.widget.EditText
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.mh.weather.dov.ui.splash.SplashActivityZs
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * Starts the app as a user would: the API stand-in runs, SplashActivityZs opens through the
 * launcher intent, then each step of -Dtaps is done in order and the screen in front is printed.
 * A step is a view id ("tv_agree"), the Nth shown view with that id ("tv_city_name#1"), text to
 * type ("et_search=深圳"), "back", "grant" (the location permission), "launch" (the launcher
 * icon tapped again) or "swipe" (to the next page of the pager in front).
 */
@RunWith(RobolectricTestRunner::class)
class AppStart : AppTestBase() {
    /**
     * Controllers of live activities, oldest first; finishing ones are destroyed and removed in
     * settleScreens.
     */
    private val screens = ArrayList<ActivityController<out Activity>>()
    /**
     * Toast count at the last show, so only a newly shown toast is printed.
     */
    private var toasts = 0

    @Test
    fun run() {
        act("launch")
        settleScreens()
        show("start")
        // An empty or missing taps property runs only the launch, and extra spaces produce no
        // empty steps.
        for (step in System.getProperty("taps", "").split(" ").filter { it.isNotBlank() }) {
            act(step)
            settleScreens(advance = step != "back")
            show(step)
        }
        println("API stand-in received feedback: ${server.feedback}")
    }

    /**
     * The newest dialog still showing; when none is up, the result is null and steps go to the
     * activity.
     */
    private fun front(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }

    private fun act(step: String) {
        if (step == "launch") {
            // Launch builds a fresh SplashActivityZs on the launcher intent, on top of any screens
            // already open.
            val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            screens.add(Robolectric.buildActivity(SplashActivityZs::class.java, launcher).setup())
        }
        val activity = screens.lastOrNull()?.get() ?: return
        when (step) {
            "launch" -> {}
            "swipe" -> views(activity.window.decorView).filterIsInstance<ViewPager>().first { it.isShown }.let { it.setCurrentItem(it.currentItem + 1, false) }
            "back" -> front()?.onBackPressed() ?: activity.onBackPressed()
            "grant" -> grantLocation()
            else -> {
                // For example, "tv_city_name#1" gives name tv_city_name and index 1, while
                // "et_search=深圳" gives name et_search, index 0 and the text 深圳.
                val name = step.substringBefore("=").substringBefore("#")
                val id = activity.resources.getIdentifier(name, "id", activity.packageName)
                val root = front()?.window?.decorView ?: activity.window.decorView
                val view = views(root).filter { it.id == id && it.isShown }
                    .getOrNull(step.substringAfter("#", "0").substringBefore("=").toInt())
                when {
                    view == null -> println("!! no view shown with id $name")
                    "=" in step -> (view as EditText).setText(step.substringAfter("="))
                    else -> view.performClick()
                }
            }
        }
    }

    /**
     * Lets background requests and, unless [advance] is false (two quick presses of back), the
     * app's own delays pass, opening what it starts.
     */
    private fun settleScreens(advance: Boolean = true) {
        val looper = shadowOf(Looper.getMainLooper())
        // Each round sleeps 50 ms of real time for background threads, then runs what the main
        // looper holds.
        repeat(if (advance) 40 else 5) {
            Thread.sleep(50)
            looper.idle()
            while (true) {
                // Drains every intent started since the last round; one with a component becomes a
                // new controller on top, and one without is only printed.
                val intent = nextStarted() ?: break
                val cls = intent.component?.className
                if (cls == null) println("-> opens outside the app: ${intent.action} ${intent.data}")
                else screens.add(Robolectric.buildActivity(Class.forName(cls).asSubclass(Activity::class.java), intent).setup())
            }
            // Screens that called finish go through pause, stop and destroy and are dropped, so
            // the next older screen comes to the front.
            screens.filter { it.get().isFinishing }.forEach { it.pause().stop().destroy(); screens.remove(it) }
            val next = looper.nextScheduledTaskTime
            // Moves the clock 500 ms only when a main-looper task is due within 6000 ms; over 40
            // rounds that comes to at most 20 s of looper time.
            if (advance && next != Duration.ZERO && next.toMillis() - SystemClock.uptimeMillis() <= 6000) looper.idleFor(Duration.ofMillis(500))
        }
    }

    private fun show(step: String) {
        val dialog = front()
        val activity = screens.lastOrNull()?.get()
        println("== after $step: " + when {
            activity == null -> "the app is closed"
            dialog != null -> "dialog ${dialog.javaClass.simpleName} over ${activity.javaClass.simpleName}"
            else -> activity.javaClass.simpleName
        })
        val root = dialog?.window?.decorView ?: activity?.window?.decorView
        // Only shown, non-empty TextViews with an on-screen rect are printed, joined by " | ".
        if (root != null) println("   " + views(root).filter { it is TextView && it.isShown && it.text.isNotEmpty() && it.getGlobalVisibleRect(Rect()) }
            .joinToString(" | ") { (it as TextView).text.toString().replace("\n", " / ") })
        ShadowToast.shownToastCount().let { n ->
            if (n > toasts) println("   toast: ${ShadowToast.getTextOfLatestToast()}")
            toasts = n
        }
    }
}
