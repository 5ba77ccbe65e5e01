// Stand-in for the ad network: no ad is ever loaded, so every slot stays empty and hidden.
package ad.stub

import android.app.Activity
import android.view.View
import android.view.ViewGroup

object AdSlot {
    fun load(activity: Activity, container: ViewGroup) {
        container.removeAllViews()
        container.visibility = View.GONE
    }
}
