/*
 * Base for dialogs that supply a layout, a dim amount and optional enter and exit animators.
 * onCreate sets the layout and the dim before calling initView, so the views exist when initView
 * runs. The animators are fetched anew on every show and dismiss.
 */
package ui.dialog

import android.animation.AnimatorSet
import android.app.Dialog
import android.content.Context
import android.os.Bundle

abstract class BaseDialog(context: Context) : Dialog(context) {
    abstract fun getLayoutId(): Int

    abstract fun getDimAmount(): Float

    abstract fun getEnterAnimator(): AnimatorSet?

    abstract fun getExitAnimator(): AnimatorSet?

    abstract fun initView()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        window?.setDimAmount(getDimAmount())
        initView()
    }

    override fun show() {
        super.show()
        getEnterAnimator()?.start()
    }

    override fun dismiss() {
        getExitAnimator()?.start()
        super.dismiss()
    }
}
