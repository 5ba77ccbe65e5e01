/*
 * Extension shortcuts: a click-listener setter for any View, and an Activity banner call that
 * passes itself and the container to AdSlot.load.
 */
package app.util.ext

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import ad.stub.AdSlot

fun View.onClick(block: (View) -> Unit) = setOnClickListener(block)

/** Banner slot; the ad network is the stand-in in stubs/. */
fun Activity.showBanner(container: ViewGroup, type: Int) = AdSlot.load(this, container)
