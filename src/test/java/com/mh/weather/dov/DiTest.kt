/*
 * Checks the app's Koin setup, relying on the application having started Koin during Robolectric
 * setup. Each of the five diff types resolves to the same instance twice, and FeedbackViewModel
 * resolves.
 */
package com.mh.weather.dov

import app.sockets.model.CellDiff
import app.sockets.model.DetailDiff
import app.sockets.model.IconDiff
import app.sockets.model.TimeDiff
import app.sockets.model.title.TitleDiff
import com.ui.viewmodel.FeedbackViewModel
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DiTest : AppTestBase() {
    @Test
    fun setupDefinitionsAreSingletonsAndViewModelsResolve() {
        val koin = GlobalContext.get().koin
        for (type in listOf(TitleDiff::class, CellDiff::class, TimeDiff::class, IconDiff::class, DetailDiff::class)) {
            // assertSame compares identity, so a definition that builds a new object per request
            // fails here.
            assertSame(koin.get<Any>(type, null, null), koin.get<Any>(type, null, null))
        }
        assertNotNull(koin.get<FeedbackViewModel>())
    }
}
