/*
 * Tab page using the shared fragment_tab layout, with a fixed label text set in initView.
 */
package com.app.weather.thirdtab

import android.widget.TextView
import com.mh.weather.dov.R
import com.weather.base.BaseFragment

class ThirdTabFragment : BaseFragment() {
    override fun getLayoutId() = R.layout.fragment_tab

    override fun initView() {
        requireView().findViewById<TextView>(R.id.tv_tab).text = "日历"
    }
}
