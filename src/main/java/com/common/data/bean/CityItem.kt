/*
 * CityItem is the same type as com.data.model.City.
 */
package com.common.data.bean

typealias CityItem = com.data.model.City
