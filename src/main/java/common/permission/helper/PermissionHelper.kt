/*
 * Runs a caller's action behind a location permission check and forwards ad loading to AdSlot.
 * When fine location is already granted, the action runs at once. Otherwise a PermissionDialog is
 * shown, and its confirm both asks the system for fine and coarse location and runs the action.
 */
package common.permission.helper

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.view.ViewGroup
import ad.stub.AdSlot
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import ui.dialog.PermissionDialog

/** Runs an action once location permission is granted or the user has been asked for it. */
object PermissionHelper {
    private val LOCATION = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    fun requestPermission(activity: Activity, action: () -> Unit) {
        // Only fine location, LOCATION[0], is checked, so a grant of coarse location alone still
        // leads to the dialog.
        if (ContextCompat.checkSelfPermission(activity, LOCATION[0]) == PackageManager.PERMISSION_GRANTED) {
            action()
            return
        }
        val dialog = PermissionDialog(activity, 2)
        dialog.setOnConfirmListener(object : PermissionDialog.OnConfirmListener {
            override fun onConfirm() {
                ActivityCompat.requestPermissions(activity, LOCATION, 1)
                // requestPermissions returns without waiting for the user's answer, so the action
                // runs before that answer is known.
                action()
            }
        })
        dialog.show()
    }

    /**
     * request and init are further entry points that delegate to requestPermission and load.
     */
    fun request(activity: Activity, action: () -> Unit) = requestPermission(activity, action)

    /** Ad slot; the ad network is the stand-in in stubs/. */
    fun load(activity: Activity, container: ViewGroup) = AdSlot.load(activity, container)

    fun init(activity: Activity, container: ViewGroup) = load(activity, container)
}
