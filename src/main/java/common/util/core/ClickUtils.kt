/*
 * Adapts a no-argument listener to a View's click listener, ignoring the clicked view.
 */
package common.util.core

import android.view.View

object ClickUtils {
    interface OnClickListener {
        fun onClick()
    }

    fun setOnClick(view: View, listener: OnClickListener) = view.setOnClickListener { listener.onClick() }
}
