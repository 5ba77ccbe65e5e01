/*
 * initView fills a horizontal forecast list and wires its click and scroll listeners to the parent
 * HomeFragment, then load fetches weather on the IO dispatcher. The result fills the temperature,
 * the description and the forecast, or else shows the error view. The more and error buttons both
 * go through prompt, which offers the bundled cities not saved yet to CityListTask or
 * CityRefreshTask.
 */
package com.weather.home

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.weather.city.CityNavigator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.common.data.bean.CityItem
import com.data.model.CityInfo
import com.google.gson.Gson
import com.mh.weather.dov.R
import com.weather.base.BaseFragment
import com.weather.model.entity.DayWeather
import com.weather.model.entity.WeatherData
import com.weather.model.state.RequestResult
import common.util.core.CityRepository
import data.repository.WeatherRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import support.prompt.common.CityPrompt
import kotlin.jvm.internal.Ref

/** One city's weather page in HomeFragment's pager. */
class CityFragment : BaseFragment() {
    private val weatherRepository: WeatherRepository by inject()
    private val forecastAdapter = ForecastAdapter()

    override fun getLayoutId() = R.layout.fragment_city

    override fun initView() {
        // An unchecked cast, so this fragment must be hosted as a child of HomeFragment, or
        // initView throws ClassCastException.
        val home = parentFragment as HomeFragment
        val forecast = requireView().findViewById<RecyclerView>(R.id.rv_forecast)
        forecast.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        forecast.adapter = forecastAdapter
        forecastAdapter.setOnItemClickListener(ItemClickListener(home))
        forecast.addOnScrollListener(IndicatorScrollListener(home))
        requireView().findViewById<View>(R.id.tv_more).setOnClickListener { prompt { flag, list -> CityListTask(this, flag, list) } }
        requireView().findViewById<View>(R.id.tv_error).setOnClickListener { prompt { flag, list -> CityRefreshTask(this, flag, list) } }
        // The arguments must come from newInstance, which stores the city as JSON under the key
        // city.
        load(Gson().fromJson(requireArguments().getString("city"), CityInfo::class.java))
    }

    /** Asks through CityPrompt, then offers the bundled cities not saved yet (flag 1 when there are any). */
    private fun prompt(task: (Ref.IntRef, Ref.ObjectRef<List<CityItem>>) -> CityPrompt.CityCallback) {
        // Example: saved ids 1 and 3 with bundled ids 1, 2 and 3 give the list [2] and flag 1;
        // when every city is saved, the list is empty and the flag is 0. The task receives the Ref
        // holders themselves, not copies of their values.
        val saved = CityRepository.cities().map { it.cityId }
        val list = Ref.ObjectRef<List<CityItem>>()
        list.element = CityNavigator.bundledCities(requireContext()).filter { it.cityId !in saved }
        val flag = Ref.IntRef()
        flag.element = if (list.element.isNotEmpty()) 1 else 0
        CityPrompt.show(requireActivity(), task(flag, list))
    }

    private fun load(city: CityInfo) {
        // Sent as form fields to the weather endpoint. A missing part of the city is sent as an
        // empty string.
        val headers = mapOf("Content-Type" to "application/x-www-form-urlencoded")
        val params = mapOf("province" to (city.province ?: ""), "city" to (city.city ?: ""), "area" to (city.district ?: ""))
        CoroutineScope(Dispatchers.Main).launch {
            val result = withContext(Dispatchers.IO) { weatherRepository.getWeatherInfo(headers, params) }
            // After the IO call returns, a null view means the fragment's view is gone, so the
            // result is dropped.
            val view = view ?: return@launch
            val error = view.findViewById<TextView>(R.id.tv_error)
            // Any other result, including the Error that executeRequest makes from a thrown
            // exception, only shows the error view, and tapping that view opens the prompt.
            if (result is RequestResult.Success) {
                error.visibility = View.GONE
                view.findViewById<TextView>(R.id.tv_temperature).text = "${result.data.temperature}°"
                view.findViewById<TextView>(R.id.tv_weather).text = describe(result.data)
                forecastAdapter.setList(result.data.days)
            } else {
                error.visibility = View.VISIBLE
            }
        }
    }

    private class ForecastAdapter : BaseQuickAdapter<DayWeather, BaseViewHolder>(R.layout.item_forecast) {
        override fun convert(holder: BaseViewHolder, item: DayWeather) {
            // Each forecast cell has three lines: the date, the weather, and then low~high with a
            // degree sign.
            holder.setText(R.id.tv_day, "${item.date}\n${item.weather}\n${item.low}~${item.high}°")
        }
    }

    companion object {
        /**
         * Stores the city as JSON in the arguments, so initView can rebuild it even after the
         * fragment is recreated.
         */
        fun newInstance(type: Int, city: CityInfo) = CityFragment().apply {
            arguments = Bundle().apply {
                putInt("type", type)
                putString("city", Gson().toJson(city))
            }
        }

        /**
         * Example: weather Sunny, humidity 40% and wind NE 3 give Sunny, then the fixed humidity
         * label with 40%, then NE 3, each part separated by two spaces.
         */
        fun describe(data: WeatherData) = "${data.weather}  湿度 ${data.humidity}  ${data.wind}"
    }
}
