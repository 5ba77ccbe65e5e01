/*
 * Template for activities: onCreate sets the layout from getLayoutId, then calls initView,
 * setupListeners and initData in that order. The views therefore exist before listeners and data
 * loading use them.
 */
package com.app.weather.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

abstract class BaseActivity : AppCompatActivity() {
    abstract fun getLayoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    open fun setupListeners() {}

    open fun initData() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initView(savedInstanceState)
        setupListeners()
        initData()
    }
}
