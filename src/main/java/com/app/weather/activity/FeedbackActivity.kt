/*
 * Feedback form. The submit button checks the content field and hands a FeedbackBean to
 * FeedbackViewModel. Any text the view model then posts to feedbackText is toasted and closes the
 * screen, whether it reports success or failure.
 */
package com.app.weather.activity

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import appcore.util.common.ToastUtil
import com.app.weather.base.BaseActivity
import com.mh.weather.dov.R
import com.ui.viewmodel.FeedbackViewModel
import com.weather.model.FeedbackBean
import org.koin.androidx.viewmodel.ext.android.getViewModel

class FeedbackActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_feedback

    override fun initView(savedInstanceState: Bundle?) {
        // A null qualifier and null parameters resolve the plain Koin viewModel definition for
        // FeedbackViewModel from appModule.
        val viewModel = getViewModel(FeedbackViewModel::class, null, null)
        viewModel.feedbackText.observe(this) {
            ToastUtil.show(it)
            finish()
        }
        findViewById<TextView>(R.id.tv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            val content = findViewById<EditText>(R.id.et_content).text.toString().trim()
            // Only the trimmed content must be non-empty. A blank contact field is sent as an
            // empty string.
            if (content.isEmpty()) {
                ToastUtil.showShort("请输入反馈内容")
                return@setOnClickListener
            }
            viewModel.submitFeedback(FeedbackBean(content, findViewById<EditText>(R.id.et_contact).text.toString().trim()))
        }
    }
}
