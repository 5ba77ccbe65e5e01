/*
 * Fragment template: it inflates getLayoutId without attaching to the container, calls initView
 * once the view exists, and calls onFirstVisible on the first onResume only.
 */
package com.weather.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {
    /**
     * Lives on the instance and is not saved, so a recreated fragment fires onFirstVisible again,
     * while a rebuilt view on the same instance does not.
     */
    private var firstVisible = true

    abstract fun getLayoutId(): Int

    abstract fun initView()

    open fun onFirstVisible() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onResume() {
        super.onResume()
        if (firstVisible) {
            firstVisible = false
            onFirstVisible()
        }
    }
}
