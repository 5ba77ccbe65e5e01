/*
 * Same type as WeatherData in com.weather.model.entity.
 */
package com.data.bean.weather

typealias WeatherData = com.weather.model.entity.WeatherData
