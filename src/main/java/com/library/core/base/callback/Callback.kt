/*
 * Callback with a single method that takes no arguments and returns nothing.
 */
package com.library.core.base.callback

interface Callback {
    fun invoke()
}
