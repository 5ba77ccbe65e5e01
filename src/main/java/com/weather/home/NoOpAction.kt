/*
 * A single shared no-argument function that does nothing when invoked.
 */
package com.weather.home

object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
