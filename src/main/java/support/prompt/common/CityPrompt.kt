/*
 * Asks in an AlertDialog whether to add more cities; the positive button calls onReady, and the
 * negative one only closes the dialog.
 */
package support.prompt.common

import android.app.Activity
import androidx.appcompat.app.AlertDialog

object CityPrompt {
    interface CityCallback {
        fun onReady()
    }

    fun show(activity: Activity, callback: CityCallback) {
        AlertDialog.Builder(activity)
            .setMessage("添加更多城市，查看它们的天气？")
            .setPositiveButton("添加") { _, _ -> callback.onReady() }
            .setNegativeButton("取消", null)
            .show()
    }
}
