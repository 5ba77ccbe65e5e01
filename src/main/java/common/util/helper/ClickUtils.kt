/*
 * Like the core ClickUtils, wraps a no-argument listener as a View click listener.
 */
package common.util.helper

import android.view.View

object ClickUtils {
    interface OnViewClickListener {
        fun onClick()
    }

    fun setOnClick(view: View, listener: OnViewClickListener) = view.setOnClickListener { listener.onClick() }
}
