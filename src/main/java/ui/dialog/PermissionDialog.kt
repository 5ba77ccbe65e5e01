/*
 * Shows a dimmed permission prompt whose message depends on type, with confirm and cancel buttons
 * and a banner area. A listener set through setOnConfirmListener runs on confirm before the dialog
 * closes, while cancel only closes it.
 */
package ui.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import com.mh.weather.dov.R
import app.util.ext.onClick
import app.util.ext.showBanner

class PermissionDialog(private val mContext: Context, val type: Int) :
    BaseDialog(mContext) {

    /**
     * Null until setOnConfirmListener is called, and confirming then only dismisses the dialog.
     */
    var onClickListener: OnConfirmListener? = null
        private set

    interface OnConfirmListener {
        fun onConfirm()
    }

    fun setOnConfirmListener(listener: OnConfirmListener) {
        onClickListener = listener
    }


    override fun getLayoutId(): Int = R.layout.dialog_permission

    override fun getDimAmount(): Float = 0.8f

    override fun getEnterAnimator(): AnimatorSet? = null

    override fun getExitAnimator(): AnimatorSet? = null


    override fun initView() {
        findViewById<TextView>(R.id.tv_sure).onClick {
            onClickListener?.onConfirm()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).onClick {
            dismiss()
        }
        // Type 0 asks for storage, 1 for camera and 2 for location, and any other value keeps the
        // layout's own text.
        when (type) {
            0 -> {
                findViewById<TextView>(R.id.tv_content).text =
                    "需要访问您的“存储权限”，用于读取和写入相册内容，请开启权限"
            }

            1 -> {
                findViewById<TextView>(R.id.tv_content).text =
                    "需要访问您的“相机权限”，才能拍摄图片和视频，请开启权限，方便您继续使用功能"
            }

            2 -> {
                findViewById<TextView>(R.id.tv_content).text =
                    "需要访问您的“定位权限”，基于您的位置信息提供当地天气信息，请开启权限"
            }
        }
        (mContext as Activity).showBanner(findViewById<FrameLayout>(R.id.fl_g_a), 1)

    }
}
