/*
 * Re-exports CityEvent from com.data.model under this package.
 */
package com.common.data

typealias CityEvent = com.data.model.CityEvent
