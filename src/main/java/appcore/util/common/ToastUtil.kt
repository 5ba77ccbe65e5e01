/*
 * show and showShort differ only in toast length. Both use the application context from App, so
 * neither one needs an Activity.
 */
package appcore.util.common

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.appcore.application.App

/** Toasts from any thread: each is posted to the main looper. */
object ToastUtil {
    private val handler = Handler(Looper.getMainLooper())

    fun show(msg: String) {
        handler.post { Toast.makeText(App.getContext(), msg, Toast.LENGTH_LONG).show() }
    }

    fun showShort(msg: String) {
        handler.post { Toast.makeText(App.getContext(), msg, Toast.LENGTH_SHORT).show() }
    }
}
