/*
 * City picker. The list comes from a cities JSON extra, or else from the bundled asset, and it is
 * filtered as the search text changes. Selection flags are set by ItemSelectListener, the item
 * click listener; PickAdapter only paints them. On confirm, the first selected city is saved
 * through CityRepository, a CityEvent with action city_select is posted on EventBus, and the
 * screen closes.
 */
package com.app.weather.city

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import appcore.util.common.ToastUtil
import com.app.weather.base.BaseActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.data.model.City
import com.data.model.CityEvent
import com.google.gson.Gson
import com.mh.weather.dov.R
import com.weather.home.ItemSelectListener
import common.util.core.CityRepository
import org.greenrobot.eventbus.EventBus

/** Picks one city to add: the given list, or all bundled cities, narrowed by the typed text. */
class CityPickerActivity : BaseActivity() {
    private val adapter = PickAdapter()

    override fun getLayoutId() = R.layout.activity_city_picker

    override fun initView(savedInstanceState: Bundle?) {
        // The extra wins when it is present. The bundled asset is read only when the extra is
        // absent.
        val all = intent.getStringExtra("cities")?.let { Gson().fromJson(it, Array<City>::class.java).toList() }
            ?: CityNavigator.bundledCities(this)
        findViewById<RecyclerView>(R.id.rv_cities).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_cities).adapter = adapter
        adapter.setList(all)
        adapter.setOnItemClickListener(ItemSelectListener)
        findViewById<EditText>(R.id.et_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Always filters from the full list, so shortening the query brings rows back.
                // Matching is a case-sensitive substring test on the joined name from name().
                adapter.setList(all.filter { name(it).contains(s.toString().trim()) })
            }
        })
        findViewById<View>(R.id.tv_back).setOnClickListener { finish() }
        findViewById<View>(R.id.tv_confirm).setOnClickListener {
            // Looks only at the rows shown now, so a city that is selected but filtered out of
            // view is not found.
            val city = adapter.data.firstOrNull { it.isSelected }
            if (city == null) {
                ToastUtil.showShort("请先选择一个城市")
                return@setOnClickListener
            }
            CityRepository.addCity(city)
            EventBus.getDefault().post(CityEvent(city.cityId, "city_select"))
            finish()
        }
    }

    private class PickAdapter : BaseQuickAdapter<City, BaseViewHolder>(R.layout.item_city_pick) {
        override fun convert(holder: BaseViewHolder, item: City) {
            holder.setText(R.id.tv_name, name(item))
            // Selected rows get a fixed highlight colour and the others none. A row is repainted
            // only when it is bound again.
            holder.itemView.setBackgroundColor(if (item.isSelected) Color.parseColor("#BBDEFB") else Color.TRANSPARENT)
        }
    }

    companion object {
        /**
         * Joins province, city and district with spaces, leaving out nulls and repeated values.
         * Example: Beijing, Beijing and Chaoyang gives Beijing Chaoyang.
         */
        fun name(city: City) = listOfNotNull(city.province, city.city, city.district).distinct().joinToString(" ")
    }
}
