/*
 * Keeps one weather snapshot and its place name as two preference strings. Each save overwrites
 * both, and each read decodes with a fresh Gson.
 */
package common.app.util

import appcore.util.common.SpUtil
import com.google.gson.Gson
import com.weather.model.entity.WeatherData

/** The default city's last weather, with the place name it is shown under. */
object WeatherCache {
    fun saveWeather(data: WeatherData, address: String) {
        SpUtil.putString("weather_cache", Gson().toJson(data))
        SpUtil.putString("weather_address", address)
    }

    /**
     * Null when Gson finds nothing in the stored text; DetailActivity then shows its no-data text.
     */
    fun getWeather(): WeatherData? = Gson().fromJson(SpUtil.getString("weather_cache"), WeatherData::class.java)

    fun getAddress() = SpUtil.getString("weather_address")
}
