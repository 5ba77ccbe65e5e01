/*
 * Builds and shows the consent dialog from the dialog_privacy layout. It cannot be cancelled, so
 * only agree or disagree close it, and each of these dismisses the dialog before calling the
 * listener. The two link views leave the dialog open and pass the URL stored under user_agreement
 * or privacy_agreement to WebHelper.
 */
package common.widget.dialog.privacy.agreement

import android.app.Activity
import android.app.Dialog
import android.widget.TextView
import appcore.util.common.SpUtil
import com.mh.weather.dov.R
import common.web.helper.WebHelper

/** The consent dialog of the first launch; its links open the stored agreement pages. */
object PrivacyDialog {
    interface OnPrivacyListener {
        fun onAgree()
        fun onDisagree()
    }

    fun show(activity: Activity, listener: OnPrivacyListener) {
        val dialog = Dialog(activity)
        dialog.setContentView(R.layout.dialog_privacy)
        dialog.setCancelable(false)
        dialog.findViewById<TextView>(R.id.tv_user).setOnClickListener {
            WebHelper.open(activity, SpUtil.getString("user_agreement"), "用户协议")
        }
        dialog.findViewById<TextView>(R.id.tv_privacy).setOnClickListener {
            WebHelper.open(activity, SpUtil.getString("privacy_agreement"), "隐私政策")
        }
        dialog.findViewById<TextView>(R.id.tv_agree).setOnClickListener {
            dialog.dismiss()
            listener.onAgree()
        }
        dialog.findViewById<TextView>(R.id.tv_disagree).setOnClickListener {
            dialog.dismiss()
            listener.onDisagree()
        }
        dialog.show()
    }
}
