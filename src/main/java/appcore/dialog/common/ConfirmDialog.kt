/*
 * Fills the shared confirm layout with a data-deletion prompt and its two buttons.
 */
package appcore.dialog.common

import android.content.Context
import android.widget.TextView
import appcore.util.common.SpUtil
import com.mh.weather.dov.R
import common.app.util.ActivityStack

/** Asks to delete this device's data; confirm clears the preferences and closes every screen. */
class ConfirmDialog(context: Context) : ConfirmLayoutDialog(context) {
    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "删除数据"
        findViewById<TextView>(R.id.tv_content).text = "确定删除本设备上的全部数据吗？删除后将退出应用"
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            // Removes every key in the single preference file, including the privacy_agreed flag
            // that PrivacyStore reads.
            SpUtil.clear()
            dismiss()
            // The dialog is dismissed first, so its window is closed before every activity,
            // including its own, is finished.
            ActivityStack.getInstance().finishAll()
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
    }
}
