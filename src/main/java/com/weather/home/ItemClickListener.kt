/*
 * Starts DetailActivity on any item click; the adapter, view and position passed in are ignored.
 */
package com.weather.home

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import org.jetbrains.anko.startActivity

class ItemClickListener(private val homeFragment: HomeFragment) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

        // requireActivity throws IllegalStateException if the fragment is no longer attached.
        homeFragment.requireActivity().runOnUiThread {
            homeFragment.requireActivity().startActivity<DetailActivity>()
        }
    }
}
