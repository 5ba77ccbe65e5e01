/*
 * Tab page that inflates the shared fragment_tab layout and sets its single label in initView,
 * once the view exists.
 */
package com.app.weather.fourthtab

import android.widget.TextView
import com.mh.weather.dov.R
import com.weather.base.BaseFragment

class FourthTabFragment : BaseFragment() {
    override fun getLayoutId() = R.layout.fragment_tab

    override fun initView() {
        requireView().findViewById<TextView>(R.id.tv_tab).text = "我的"
    }
}
