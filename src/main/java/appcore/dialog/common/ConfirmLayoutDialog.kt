/*
 * Base for the confirm dialogs. It gives BaseDialog the dialog_confirm layout, a dim amount of 0.6
 * and null enter and exit animators, so subclasses only fill the views in initView.
 */
package appcore.dialog.common

import android.animation.AnimatorSet
import android.content.Context
import com.mh.weather.dov.R
import ui.dialog.BaseDialog

/** A dialog on the shared dialog_confirm layout (title, text, cancel, confirm), without animators. */
abstract class ConfirmLayoutDialog(context: Context) : BaseDialog(context) {
    override fun getLayoutId() = R.layout.dialog_confirm

    override fun getDimAmount() = 0.6f

    override fun getEnterAnimator(): AnimatorSet? = null

    override fun getExitAnimator(): AnimatorSet? = null
}
