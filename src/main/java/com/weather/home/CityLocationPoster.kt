/*
 * Each run posts one CityEvent(-1, "city_location") on the default EventBus.
 */
package com.weather.home

import com.common.data.CityEvent
import org.greenrobot.eventbus.EventBus

object CityLocationPoster : Runnable {
    override fun run() {
        EventBus.getDefault().post(CityEvent(-1, "city_location"))
    }
}
