/*
 * Starts the city picker and reads the city list bundled in the app's assets.
 */
package com.app.weather.city

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.data.model.City
import com.google.gson.Gson

object CityNavigator {
    /** Opens the city picker on all bundled cities. */
    fun navigate(activity: Activity, type: Int) =
        activity.startActivity(Intent(activity, CityPickerActivity::class.java).putExtra("type", type))

    /** The cities shipped with the app (assets/cities.json). */
    fun bundledCities(context: Context): List<City> =
        context.assets.open("cities.json").reader().use { Gson().fromJson(it, Array<City>::class.java).toList() }
}
