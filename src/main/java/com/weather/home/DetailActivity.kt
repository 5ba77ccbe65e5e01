/*
 * Shows the weather that WeatherCache last stored, titled with its stored place name, with a back
 * view that closes the screen.
 */
package com.weather.home

import android.os.Bundle
import android.widget.TextView
import com.app.weather.base.BaseActivity
import com.mh.weather.dov.R
import common.app.util.WeatherCache

/** The default city's weather as HomeActivity cached it. */
class DetailActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_detail

    override fun initView(savedInstanceState: Bundle?) {
        val data = WeatherCache.getWeather()
        findViewById<TextView>(R.id.tv_title).text = WeatherCache.getAddress()
        // With no cached data only the fallback text appears; otherwise the temperature and
        // description come first, then one line per day such as "date  weather  12~20°", and a
        // null days list adds no day lines.
        findViewById<TextView>(R.id.tv_detail).text = if (data == null) "暂无天气数据" else
            "${data.temperature}°  ${CityFragment.describe(data)}\n\n" +
                data.days.orEmpty().joinToString("\n") { "${it.date}  ${it.weather}  ${it.low}~${it.high}°" }
        findViewById<TextView>(R.id.tv_back).setOnClickListener { finish() }
    }
}
