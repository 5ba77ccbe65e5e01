/*
 * Adds a presenter to BaseActivity's template. initView(Bundle) creates the presenter first, then
 * runs the no-argument initView and setupViews, so both of these may already use presenter.
 */
package com.app.weather.base

import android.os.Bundle
import androidx.lifecycle.ViewModel

abstract class BaseMvpActivity<P : ViewModel> : BaseActivity() {
    protected lateinit var presenter: P

    abstract fun createPresenter(): P

    abstract fun initView()

    abstract fun setupViews(savedInstanceState: Bundle?)

    override fun initView(savedInstanceState: Bundle?) {
        presenter = createPresenter()
        initView()
        setupViews(savedInstanceState)
    }
}
