/*
 * Shows an error message as a toast, and wraps a suspend request so that any thrown Exception
 * comes back as a RequestResult.Error value.
 */
package app.common.util

import appcore.util.common.ToastUtil
import com.weather.model.state.RequestResult

object ErrorReporter {
    fun showError(msg: String) = ToastUtil.show(msg)
}

/** Runs the request and turns an exception into RequestResult.Error. */
suspend fun <T> executeRequest(block: suspend () -> RequestResult<T>): RequestResult<T> =
    try {
        block()
    } catch (e: Exception) {
        RequestResult.Error(e)
    }
