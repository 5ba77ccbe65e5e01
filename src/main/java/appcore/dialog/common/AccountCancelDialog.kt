/*
 * Account-cancel dialog on the shared confirm layout, whose confirm button does nothing while a
 * countdown runs. onStart resets the count and starts a tick on the main looper every second; each
 * tick rewrites the button label and counts down. onStop removes any pending tick. Once the count
 * reaches zero, confirm dismisses the dialog and then calls the registered OnFinishListener, if
 * there is one.
 */
package appcore.dialog.common

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import com.mh.weather.dov.R

/** Account cancellation, type 0 then type 1: confirm works once its countdown has run out. */
class AccountCancelDialog(context: Context, private val type: Int) : ConfirmLayoutDialog(context) {
    interface OnFinishListener {
        fun onFinish()
    }

    private var listener: OnFinishListener? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Starts at 0 and is set to COUNTDOWN in every onStart, so each showing of the dialog restarts
     * the wait from the full count.
     */
    private var secondsLeft = 0

    fun setCountdownListener(listener: OnFinishListener) {
        this.listener = listener
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "注销账号"
        findViewById<TextView>(R.id.tv_content).text = if (type == 0)
            "注销后，您在本应用的数据将被清除且无法恢复，确定继续注销吗？"
        else
            "请再次确认：注销后将无法恢复，确定注销账号吗？"
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            if (secondsLeft > 0) return@setOnClickListener
            dismiss()
            listener?.onFinish()
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
    }

    override fun onStart() {
        super.onStart()
        secondsLeft = COUNTDOWN
        tick()
    }

    override fun onStop() {
        super.onStop()
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Example with COUNTDOWN 5: the label shows 5, 4, 3, 2 and 1 seconds, one second apart. At 0
     * it shows the plain label and posts no further tick.
     */
    private fun tick() {
        findViewById<TextView>(R.id.tv_sure).text = if (secondsLeft > 0) "确定(${secondsLeft}s)" else "确定"
        if (secondsLeft > 0) handler.postDelayed({ secondsLeft--; tick() }, 1000)
    }

    companion object {
        const val COUNTDOWN = 5
    }
}
