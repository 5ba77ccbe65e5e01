/*
 * Mutable city record with display and selection flags, plus the CityInfo alias and a CityEvent
 * that carries a city id and an action name.
 */
package com.data.model

data class City(
    var cityId: Int = 0,
    var province: String? = null,
    var city: String? = null,
    var district: String? = null,
    var isLocation: Boolean = false,
    var isDefault: Boolean = false,
    var isSelected: Boolean = false
)

typealias CityInfo = City

data class CityEvent(val code: Int, val action: String)
