/*
 * Weather as Gson reads it: current values plus a list of daily forecasts, with every field
 * nullable.
 */
package com.weather.model.entity

data class WeatherData(
    val temperature: String?,
    val weather: String?,
    val humidity: String?,
    val wind: String?,
    val days: List<DayWeather>?
)

data class DayWeather(val date: String?, val weather: String?, val low: String?, val high: String?)
