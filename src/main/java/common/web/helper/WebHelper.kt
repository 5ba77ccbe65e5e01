/*
 * Opens a titled web page in PrivacyActivity through its "web" intent.
 */
package common.web.helper

import android.app.Activity
import com.app.weather.activity.PrivacyActivity

object WebHelper {
    fun open(activity: Activity, url: String, title: String) =
        activity.startActivity(PrivacyActivity.newIntent(activity, "web", false, title, url))
}
