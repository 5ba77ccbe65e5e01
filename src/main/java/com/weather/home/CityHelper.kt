/*
 * Starts the city picker screen, passing the given cities to it as one Gson JSON string in the
 * intent extra "cities".
 */
package com.weather.home

import android.app.Activity
import android.content.Intent
import com.app.weather.city.CityPickerActivity
import com.common.data.bean.CityItem
import com.google.gson.Gson

object CityHelper {
    /** Opens the city picker on the given cities. */
    fun showCities(activity: Activity, list: List<CityItem>) =
        activity.startActivity(Intent(activity, CityPickerActivity::class.java).putExtra("cities", Gson().toJson(list)))
}
