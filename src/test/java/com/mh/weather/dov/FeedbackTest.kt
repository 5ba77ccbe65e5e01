/*
 * Drives the feedback screen through its submit button and checks three outcomes against the test
 * server. In the first, the content and contact reach the server, its reply is toasted and the
 * screen closes. In the second, blank content is refused with a prompt and never sent. In the
 * third, a request to a stopped server leaves the screen open with the typed text still there.
 */
package com.mh.weather.dov

import android.widget.EditText
import com.app.weather.activity.FeedbackActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FeedbackTest : AppTestBase() {
    /**
     * Fills both fields the same way for every test and then submits. Callers assert only after
     * the settle at its end.
     */
    private fun FeedbackActivity.send(content: String) {
        findViewById<EditText>(R.id.et_content).setText(content)
        findViewById<EditText>(R.id.et_contact).setText("13800000000")
        click(R.id.tv_submit)
        settle()
    }

    @Test
    fun feedbackReachesTheServerAndItsAnswerIsShown() {
        val activity = open<FeedbackActivity>()
        activity.send("预报不准")
        assertEquals("预报不准", server.feedback.single()["content"].asString)
        assertEquals("13800000000", server.feedback.single()["contact"].asString)
        assertEquals("感谢您的反馈，我们会尽快处理", toast())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun emptyContentSendsNothing() {
        val activity = open<FeedbackActivity>()
        // Content made only of spaces counts as empty, so the prompt is toasted and the server's
        // feedback list stays empty.
        activity.send("  ")
        assertEquals("请输入反馈内容", toast())
        assertTrue(server.feedback.isEmpty())
    }

    @Test
    fun aFailedRequestKeepsTheScreenAndTheText() {
        // The server is stopped before the screen opens, so the submit cannot succeed, and the
        // activity must neither finish nor lose the content field's text.
        server.stop()
        val activity = open<FeedbackActivity>()
        activity.send("预报不准")
        assertFalse(activity.isFinishing)
        assertEquals("预报不准", activity.findViewById<EditText>(R.id.et_content).text.toString())
    }
}
