/*
 * A single shared instance rewrites the isSelected flags on the adapter's CityItem data, then
 * redraws.
 */
package com.weather.home

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.common.data.bean.CityItem

object ItemSelectListener : OnItemClickListener {
    // Marks only the clicked item as selected
    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>, view: View, position: Int
    ) {
        // Every entry must be a CityItem or the cast throws.
        for (item in adapter.data) {
            (item as CityItem).isSelected = false
        }

        val item: CityItem = adapter.data[position] as CityItem
        item.isSelected = true
        // A full refresh redraws rows that lost selection too.
        adapter.notifyDataSetChanged()
    }
}
