/*
 * Base for Robolectric tests. Each test starts a local API server on a temporary copy of the data
 * file and points api.base.url at it. Helpers run the main looper, click views, walk the view
 * tree, and read started intents, toasts and permissions.
 */
package com.mh.weather.dov

import android.app.Activity
import android.os.Looper
import android.view.View
import com.google.gson.Gson
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Before
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.ApiServer
import java.io.File
import java.time.Duration

/** Each test gets a fresh app and its own API stand-in on a copy of the stand-in's data file. */
abstract class AppTestBase {
    /**
     * Made for each test, since JUnit builds a new instance per test method.
     */
    private val dataFile: File = File.createTempFile("api-data", ".json")
    protected val server = ApiServer(dataFile)
    protected val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        File("stubs/server/api-data.json").copyTo(dataFile, overwrite = true)
        // The port value that start returns is written into api.base.url.
        System.setProperty("api.base.url", "http://127.0.0.1:${server.start(0)}/")
    }

    @After
    fun stopAll() {
        server.stop()
        // stopKoin clears the global Koin context, so the next test's application can start Koin
        // again.
        stopKoin()
    }

    /** Changes the stand-in's data for this test. */
    protected fun editData(change: (JsonObject) -> Unit) {
        val data = Gson().fromJson(dataFile.readText(), JsonObject::class.java)
        change(data)
        dataFile.writeText(data.toString())
    }

    /** Runs what is posted to the main thread, waiting a little for background requests. */
    protected fun settle(millis: Long = 0) {
        // Twenty rounds of a 30 ms sleep and a looper idle, about 600 ms of real time, let
        // background replies reach the main thread.
        repeat(20) {
            Thread.sleep(30)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The looper clock then moves by millis so that delayed tasks run.
        if (millis > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }

    protected inline fun <reified T : Activity> open(): T = Robolectric.buildActivity(T::class.java).setup().get()

    protected fun Activity.click(id: Int, index: Int = 0) {
        val root = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView ?: window.decorView
        // Throws when fewer than index + 1 such views are shown.
        views(root).filter { it.id == id && it.isShown }[index].performClick()
        settle()
    }

    /**
     * Pre-order walk: the root first, then each child's subtree in child order.
     */
    protected fun views(root: View): List<View> = listOf(root) +
        if (root is android.view.ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else emptyList()

    /**
     * Pops the next intent the app started, or null when there is none.
     */
    protected fun nextStarted() = shadowOf(app).nextStartedActivity

    protected fun toast(): String? = ShadowToast.getTextOfLatestToast()

    protected fun grantLocation() = shadowOf(app).grantPermissions(
        android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
}
