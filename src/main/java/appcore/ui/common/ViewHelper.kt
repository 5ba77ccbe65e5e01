/*
 * View helpers: an ad slot loader, a click binder that toggles a view's selected state, and a
 * process-wide login flag that starts as true.
 */
package appcore.ui.common

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import ad.stub.AdSlot

object ViewHelper {
    interface OnSelectChangeListener {
        fun onSelectChanged(view: View, select: Boolean)
    }

    /** Ad slot; the ad network is the stand-in in stubs/. */
    fun loadAd(activity: Activity, container: ViewGroup) = AdSlot.load(activity, container)

    /**
     * Flips isSelected on each tap and then reports the new value. For example, the first tap on
     * an unselected view reports true.
     */
    fun bindSelect(view: View, listener: OnSelectChangeListener) = view.setOnClickListener {
        it.isSelected = !it.isSelected
        listener.onSelectChanged(it, it.isSelected)
    }
}

object SessionHolder {
    var isLoggedIn = true
}
