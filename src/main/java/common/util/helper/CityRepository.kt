/*
 * CityRepository in this package names the common.util.core object.
 */
package common.util.helper

typealias CityRepository = common.util.core.CityRepository
