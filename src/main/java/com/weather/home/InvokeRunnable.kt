/*
 * Wraps a Callback as a Runnable, calling its invoke when run.
 */
package com.weather.home

import com.library.core.base.callback.Callback

class InvokeRunnable(private val action: Callback) : Runnable {
    override fun run() {
        action.invoke()
    }
}
