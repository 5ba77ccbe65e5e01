/*
 * Update prompt on the confirm layout. The title carries the version id, the body shows
 * versionBody, and confirm opens downloadUrl with ACTION_VIEW. Confirm never dismisses the dialog.
 */
package appcore.dialog.common

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.mh.weather.dov.R

/** A newer version: its notes, a button to the download, and closing only when not forced. */
class UpdateInfo(
    context: Context,
    private val versionId: String,
    private val versionBody: String,
    private val downloadUrl: String,
    private val mustUpdate: Boolean
) : ConfirmLayoutDialog(context) {
    override fun initView() {
        // When mustUpdate is true, neither the back key nor a tap outside closes the dialog, and
        // the cancel button is hidden below, so there is no way to close it.
        setCancelable(!mustUpdate)
        findViewById<TextView>(R.id.tv_title).text = "发现新版本 V$versionId"
        findViewById<TextView>(R.id.tv_content).text = versionBody
        findViewById<TextView>(R.id.tv_sure).text = "立即更新"
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            // NEW_TASK lets the intent start from a context that is not an Activity. startActivity
            // throws ActivityNotFoundException when no installed app can view the URL.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        findViewById<TextView>(R.id.tv_cancel).visibility = if (mustUpdate) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
    }
}
