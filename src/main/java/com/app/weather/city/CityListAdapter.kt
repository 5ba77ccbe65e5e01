/*
 * Row adapter for the saved cities. Taps on the name, the edit control and the select image are
 * sent to the adapter's child click listener. isDragging follows the drag state that
 * SwipeRecyclerView reports.
 */
package com.app.weather.city

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.data.model.City
import com.mh.weather.dov.R
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import com.yanzhenjie.recyclerview.touch.OnItemStateChangedListener

/** The saved cities; the delete control shows only in edit mode. */
class CityListAdapter : BaseQuickAdapter<City, BaseViewHolder>(R.layout.item_city) {
    private var editMode = false

    /** True while SwipeRecyclerView drags a row. */
    var isDragging = false

    init {
        addChildClickViewIds(R.id.tv_city_name, R.id.city_et, R.id.image_select)
    }

    /**
     * Only stores the flag. Rows that are already bound keep showing the old state until they are
     * bound again.
     */
    fun setEditMode(edit: Boolean) {
        editMode = edit
    }

    override fun convert(holder: BaseViewHolder, item: City) {
        // Shows the most specific non-empty name: district, else city, else province, else empty.
        // Example: a null district and a city of Suzhou gives Suzhou.
        val name = listOf(item.district, item.city, item.province).firstOrNull { !it.isNullOrEmpty() } ?: ""
        holder.setText(R.id.tv_city_name, if (item.isLocation) "$name（定位）" else name)
        holder.setGone(R.id.city_et, !editMode)
        holder.getView<View>(R.id.image_select).isSelected = item.isDefault
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        (recyclerView as? SwipeRecyclerView)?.setOnItemStateChangedListener { _, state ->
            isDragging = state == OnItemStateChangedListener.ACTION_STATE_DRAG
        }
    }
}
