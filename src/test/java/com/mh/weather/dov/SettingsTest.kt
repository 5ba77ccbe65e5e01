/*
 * Checks the settings features of the about and city list screens against the test server. The
 * update check offers an UpdateInfo dialog only for a newer published version, and a forced update
 * has no cancel. The tests also cover per-number version comparison, the consent toggle and the
 * SDK document page, and data deletion. The last area is a two-step account cancellation with
 * countdowns that logs out and wipes stored values after a restart.
 */
package com.mh.weather.dov

import android.view.View
import android.widget.TextView
import appcore.dialog.common.AccountCancelDialog
import appcore.dialog.common.UpdateInfo
import appcore.ui.common.SessionHolder
import appcore.util.common.SpUtil
import appcore.util.common.VersionUtil
import com.app.weather.activity.AboutActivity
import com.app.weather.activity.PrivacyActivity
import com.app.weather.city.CityListActivity
import com.google.gson.JsonObject
import common.config.privacy.PrivacyConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SettingsTest : AppTestBase() {
    /**
     * Stores the release under config.version_message_info, with configValue holding the release
     * as a JSON string inside the config object. Status 1 publishes it, and with 0 the
     * forced-update test expects no offer.
     */
    private fun release(versionId: String, status: Int = 1, mustUpdate: Boolean = false) = editData {
        val value = """{"versionId":"$versionId","versionBody":"新版本","downloadUrl":"http://127.0.0.1/a.apk","mustUpdate":$mustUpdate}"""
        val config = JsonObject()
        config.addProperty("configValue", value)
        config.addProperty("status", status)
        it.getAsJsonObject("config").add("version_message_info", config)
    }

    /**
     * Returns the latest dialog only while it is showing, so a dismissed dialog reads as null.
     */
    private fun dialog() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    @Test
    fun bothUpdateButtonsShowTheDialogForANewerVersionAndTheMessageOtherwise() {
        grantLocation()
        // 1.0.10 is newer than the installed version shown as V 1.0.0, because the parts compare
        // as numbers.
        release("1.0.10")
        open<AboutActivity>().click(R.id.rl_update)
        settle()
        assertTrue(dialog() is UpdateInfo)
        assertEquals(View.VISIBLE, dialog()!!.findViewById<View>(R.id.tv_cancel).visibility)
        // Confirming starts an intent whose data is downloadUrl. The dialog is then dismissed so
        // the city list's check must show a fresh one.
        dialog()!!.findViewById<View>(R.id.tv_sure).performClick()
        assertEquals("http://127.0.0.1/a.apk", nextStarted().dataString)
        dialog()!!.dismiss()
        open<CityListActivity>().click(R.id.ll_updateVersion)
        settle()
        assertTrue(dialog() is UpdateInfo)
        dialog()!!.dismiss()

        // A release equal to the installed version gives no dialog, only the latest-version toast.
        release("1.0.0")
        open<AboutActivity>().click(R.id.rl_update)
        settle()
        assertNull(dialog())
        assertEquals("您已是最新版本", toast())
    }

    @Test
    fun aForcedUpdateCannotBeClosedAndAnUnpublishedOneIsNotOffered() {
        // A forced update hides tv_cancel. With status 0, the same newer version is not offered at
        // all.
        release("2.0", mustUpdate = true)
        open<CityListActivity>().updateVersion()
        settle()
        assertEquals(View.GONE, dialog()!!.findViewById<View>(R.id.tv_cancel).visibility)
        dialog()!!.dismiss()
        release("2.0", status = 0)
        open<CityListActivity>().updateVersion()
        settle()
        assertNull(dialog())
        assertEquals("您已是最新版本", toast())
    }

    @Test
    fun versionsCompareNumberByNumber() {
        // Each part compares as an integer, so 10 beats 9. A missing part acts as zero, so 1.0.0
        // is not newer than 1.0, but 1.0.1 is.
        assertTrue(VersionUtil.hasNewVersion("1.9", "1.10"))
        assertFalse(VersionUtil.hasNewVersion("1.10", "1.9"))
        assertFalse(VersionUtil.hasNewVersion("1.0.0", "1.0"))
        assertTrue(VersionUtil.hasNewVersion("1.0", "1.0.1"))
    }

    @Test
    fun settingsShowVersionStoreConsentAndOpenDocuments() {
        // Consent is set before opening so iv_check starts selected, and one click withdraws it.
        PrivacyConfig.setAgreed(true)
        val about = open<AboutActivity>()
        assertEquals("V 1.0.0", about.findViewById<TextView>(R.id.tv_version).text)
        assertTrue(about.findViewById<View>(R.id.iv_check).isSelected)
        about.click(R.id.iv_check)
        assertFalse(PrivacyConfig.isAgreed())
        about.click(R.id.rl_sdk)
        val intent = nextStarted()
        assertEquals(PrivacyActivity::class.java.name, intent.component!!.className)
        // The page is built from the captured intent, so its title comes from what rl_sdk put into
        // that intent.
        val page = Robolectric.buildActivity(PrivacyActivity::class.java, intent).setup().get()
        assertEquals("第三方SDK隐私政策", page.findViewById<TextView>(R.id.tv_title).text)
    }

    @Test
    fun deletingDataAsksFirstAndThenClearsEverything() {
        // A known city_manager value shows whether the wipe happened: cancel keeps it, while
        // confirm empties it and finishes the screen.
        SpUtil.putString("city_manager", "[]")
        val about = open<AboutActivity>()
        about.click(R.id.rl_delete)
        about.click(R.id.tv_cancel)
        assertEquals("[]", SpUtil.getString("city_manager"))
        assertFalse(about.isFinishing)
        about.click(R.id.rl_delete)
        about.click(R.id.tv_sure)
        assertEquals("", SpUtil.getString("city_manager"))
        assertTrue(about.isFinishing)
    }

    @Test
    fun cancellingTheAccountTakesTwoConfirmationsAfterCountdownsThenLogsOut() {
        // Both values are seeded so the final wipe can be seen resetting them to 0 and to empty.
        SpUtil.putLong("permission", 5L)
        SpUtil.putString("city_manager", "[]")
        val screen = Robolectric.buildActivity(AboutActivity::class.java).setup()
        val about = screen.get()
        about.click(R.id.rl_delete_user)
        val first = dialog() as AccountCancelDialog
        // A confirm before AccountCancelDialog.COUNTDOWN seconds pass is ignored. Once they pass,
        // it closes the first dialog, and a second one with its own countdown needs a further
        // confirm.
        about.click(R.id.tv_sure)
        assertTrue(first.isShowing)
        settle(AccountCancelDialog.COUNTDOWN * 1000L)
        about.click(R.id.tv_sure)
        assertFalse(first.isShowing)
        settle(AccountCancelDialog.COUNTDOWN * 1000L)
        about.click(R.id.tv_sure)
        assertEquals("已注销，3s后将自动退出应用", toast())
        // The user is still logged in right after the toast. The logout, the wipe and the finish
        // come 3000 ms later, and they survive the recreate in between.
        assertTrue(SessionHolder.isLoggedIn)
        screen.recreate()
        settle(3000)
        assertEquals(0L, SpUtil.getLong("permission"))
        assertEquals("", SpUtil.getString("city_manager"))
        assertFalse(SessionHolder.isLoggedIn)
        assertTrue(screen.get().isFinishing)
    }

    @Test
    fun cancellingTheAccountDialogStopsThere() {
        val about = open<AboutActivity>()
        about.click(R.id.rl_delete_user)
        // Cancelling the first dialog closes it with no further step and keeps the screen open.
        about.click(R.id.tv_cancel)
        assertNull(dialog())
        assertFalse(about.isFinishing)
    }
}
