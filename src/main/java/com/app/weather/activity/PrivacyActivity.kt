/*
 * Titled WebView screen. newIntent packs tag, flag, title and url extras, and initView reads back
 * only title and url.
 */
package com.app.weather.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.widget.TextView
import com.app.weather.base.BaseActivity
import com.mh.weather.dov.R

/** Shows a titled web page: the agreements, the record page. */
class PrivacyActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_privacy

    override fun initView(savedInstanceState: Bundle?) {
        // A missing title extra passes null, which leaves the title view showing nothing.
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("title")
        // A missing url extra loads an empty string instead of passing null to the WebView.
        findViewById<WebView>(R.id.web_view).loadUrl(intent.getStringExtra("url") ?: "")
        findViewById<TextView>(R.id.tv_back).setOnClickListener { finish() }
    }

    companion object {
        fun newIntent(context: Context, tag: String, flag: Boolean, title: String, url: String): Intent =
            Intent(context, PrivacyActivity::class.java).putExtra("tag", tag).putExtra("flag", flag)
                .putExtra("title", title).putExtra("url", url)
    }
}
