/*
 * Tab page on the shared fragment_tab layout; initView sets its label after the view is created.
 */
package com.app.weather.secondtab

import android.widget.TextView
import com.mh.weather.dov.R
import com.weather.base.BaseFragment

class SecondTabFragment : BaseFragment() {
    override fun getLayoutId() = R.layout.fragment_tab

    override fun initView() {
        requireView().findViewById<TextView>(R.id.tv_tab).text = "空气"
    }
}
