/*
 * Checks the location permission prompt. Tapping the address on home shows a PermissionDialog
 * whose confirm button starts CityListActivity. Once location is granted, the list opens at once
 * with no dialog. Cancelling a prompt raised through PermissionHelper skips its callback, and the
 * ad containers on the city list and in the dialog stay hidden.
 */
package com.mh.weather.dov

import android.view.View
import android.widget.TextView
import com.app.weather.city.CityListActivity
import com.seldeza.weather.HomeActivity
import common.permission.helper.PermissionHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import ui.dialog.PermissionDialog

@RunWith(RobolectricTestRunner::class)
class PermissionTest : AppTestBase() {
    @Test
    fun theCityListOpensAfterTheLocationPromptOrAtOnceWhenGranted() {
        val home = open<HomeActivity>()
        home.click(R.id.llAddress)
        val dialog = ShadowDialog.getLatestDialog() as PermissionDialog
        assertEquals("需要访问您的“定位权限”，基于您的位置信息提供当地天气信息，请开启权限",
            dialog.findViewById<TextView>(R.id.tv_content).text)
        // Nothing may start while the dialog is open. Only tv_sure dismisses it and then starts
        // the city list.
        assertNull(nextStarted())
        home.click(R.id.tv_sure)
        assertFalse(dialog.isShowing)
        assertEquals(CityListActivity::class.java.name, nextStarted().component!!.className)

        grantLocation()
        // The reset clears the last dialog, so a non-null result afterwards could only be a new
        // prompt, and none may appear once location is granted.
        ShadowDialog.reset()
        home.click(R.id.llAddress)
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(CityListActivity::class.java.name, nextStarted().component!!.className)
    }

    @Test
    fun cancellingThePromptRunsNothing() {
        val home = open<HomeActivity>()
        var ran = false
        // The flag stays false because tv_cancel closes the dialog without running the callback.
        PermissionHelper.requestPermission(home) { ran = true }
        home.click(R.id.tv_cancel)
        assertFalse(ran)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun adSlotsStayEmptyAndHidden() {
        val list = open<CityListActivity>()
        assertEquals(View.GONE, list.findViewById<View>(R.id.fl_a_container).visibility)
        // The argument 0 makes the dialog ask for storage permission, as the content check below
        // shows.
        val dialog = PermissionDialog(list, 0).apply { show() }
        assertTrue(dialog.findViewById<TextView>(R.id.tv_content).text.contains("存储权限"))
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.fl_g_a).visibility)
    }
}
