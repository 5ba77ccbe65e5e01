package com.weather.home

import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class IndicatorScrollListener(private val host: HomeFragment) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        with(recyclerView.layoutManager) {
            // Throws ClassCastException unless the RecyclerView uses a LinearLayoutManager or a
            // subclass.
            this as LinearLayoutManager
            val lastVisibleItemPosition = findLastVisibleItemPosition()
            // Each indicator covers a range of five item positions
            for (index in 0..host.indicators.size - 1) {
                // The upper bound is exclusive, so each position lights one indicator: position 5
                // matches index 1 only. NO_POSITION (-1) matches none.
                if (lastVisibleItemPosition in index * 5 until (index + 1) * 5) {
                    host.indicators[index].setImageResource(host.indicatorImages[1])
                    // Index 0 never sets the popup flag.
                    if (!host.isPopupShown && index != 0) {
                        Log.v("弹出1", "弹出")
                        host.isPopupShown = true
                        host.requireActivity().runOnUiThread { host.isPopupShown = false }
                    }
                } else {
                    host.indicators[index].setImageResource(host.indicatorImages[0])
                }
            }
        }
    }
}
