/*
 * CityStore is another name here for the CityRepository object of common.util.core.
 */
package common.app.util

typealias CityStore = common.util.core.CityRepository
