/*
 * Makes the toolbar the activity's action bar with its title hidden; the activity must be an
 * AppCompatActivity or the cast fails.
 */
package common.util.helper

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

object ToolbarHelper {
    fun bind(activity: Activity, toolbar: Toolbar) {
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        activity.supportActionBar?.setDisplayShowTitleEnabled(false)
    }
}
