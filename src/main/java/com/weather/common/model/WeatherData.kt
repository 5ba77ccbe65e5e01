/*
 * Same type as WeatherData in com.weather.model.entity.
 */
package com.weather.common.model

typealias WeatherData = com.weather.model.entity.WeatherData
