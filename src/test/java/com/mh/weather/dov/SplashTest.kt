/*
 * Checks the splash screen's consent dialog and its fetch of document links. Agreeing stores
 * consent and opens HomeActivity once 3000 ms pass, and later launches skip the dialog.
 * Disagreeing finishes the screen without consent. The server's protocol list is stored by type,
 * and the stored links are kept when the server is down.
 */
package com.mh.weather.dov

import android.view.KeyEvent
import appcore.util.common.SpUtil
import com.google.gson.JsonParser
import com.mh.weather.dov.ui.splash.SplashActivityZs
import com.seldeza.weather.HomeActivity
import common.config.privacy.PrivacyConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SplashTest : AppTestBase() {
    @Test
    fun agreeingStoresConsentAndOpensHomeAndALaterLaunchSkipsTheDialog() {
        val splash = open<SplashActivityZs>()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // Back is consumed while the consent dialog shows, so it cannot be used to skip the
        // choice.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        splash.click(R.id.tv_agree)
        assertTrue(PrivacyConfig.isAgreed())
        settle(3000)
        assertEquals(HomeActivity::class.java.name, nextStarted().component!!.className)
        assertTrue(splash.isFinishing)

        // After the reset, a null latest dialog proves that the second launch raised none because
        // consent is already stored.
        ShadowDialog.reset()
        open<SplashActivityZs>()
        assertNull(ShadowDialog.getLatestDialog())
        settle(3000)
        assertEquals(HomeActivity::class.java.name, nextStarted().component!!.className)
    }

    @Test
    fun disagreeingClosesTheAppWithoutConsent() {
        val splash = open<SplashActivityZs>()
        splash.click(R.id.tv_disagree)
        assertTrue(splash.isFinishing)
        assertFalse(PrivacyConfig.isAgreed())
    }

    @Test
    fun storesTheDocumentUrlsOfTypes1278FromTheServerAndKeepsThemOnFailure() {
        // Types 1, 2, 7 and 8 land, in that order, in the privacy, user, SDK list and detailed
        // list keys. Type 3's link goes into none of those four.
        editData {
            it.add("protocols", JsonParser.parseString("""[{"protocolType":1,"protocolUrl":"p"},{"protocolType":2,"protocolUrl":"u"},
                {"protocolType":3,"protocolUrl":"x"},{"protocolType":7,"protocolUrl":"s"},{"protocolType":8,"protocolUrl":"d"}]"""))
        }
        open<SplashActivityZs>()
        settle()
        assertEquals(listOf("p", "u", "s", "d"),
            listOf("privacy_agreement", "user_agreement", "sdk_list_agreement", "detailed_list_agreement").map { SpUtil.getString(it) })

        // With the server stopped the fetch fails, and the link stored earlier must stay in place.
        server.stop()
        open<SplashActivityZs>()
        settle()
        assertEquals("p", SpUtil.getString("privacy_agreement"))
    }
}
