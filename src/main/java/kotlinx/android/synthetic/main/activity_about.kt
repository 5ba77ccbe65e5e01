/*
 * Gives activities view properties for the about screen's ids. Each property is a getter, so every
 * access runs findViewById again and nothing is cached. The declared types (View, TextView,
 * FrameLayout) must fit the views that carry those ids.
 */
package kotlinx.android.synthetic.main.activity_about

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.mh.weather.dov.R

val Activity.iv_pro_back: View get() = findViewById(R.id.iv_pro_back)
val Activity.rl_pro_top: View get() = findViewById(R.id.rl_pro_top)
val Activity.tv_version: TextView get() = findViewById(R.id.tv_version)
val Activity.fl_n: FrameLayout get() = findViewById(R.id.fl_n)
val Activity.ll_bn: View get() = findViewById(R.id.ll_bn)
val Activity.rl_about: View get() = findViewById(R.id.rl_about)
val Activity.iv_check: View get() = findViewById(R.id.iv_check)
val Activity.rl_ys: View get() = findViewById(R.id.rl_ys)
val Activity.rl_user: View get() = findViewById(R.id.rl_user)
val Activity.rl_sdk: View get() = findViewById(R.id.rl_sdk)
val Activity.rl_detailed: View get() = findViewById(R.id.rl_detailed)
val Activity.rl_feedback: View get() = findViewById(R.id.rl_feedback)
val Activity.rl_update: View get() = findViewById(R.id.rl_update)
val Activity.rl_delete: View get() = findViewById(R.id.rl_delete)
val Activity.rl_delete_user: View get() = findViewById(R.id.rl_delete_user)
