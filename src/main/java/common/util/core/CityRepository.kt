/*
 * Keeps the saved city list as one JSON string in preferences. Each call reads a fresh list from
 * storage, changes it and writes the whole list back. Nothing is cached, so edits to returned
 * objects count only once saveCities runs. Cities are matched by cityId, and updateLocationCity
 * keeps the location city first with cityId 0.
 */
package common.util.core

import appcore.util.common.SpUtil
import com.data.model.City
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import common.util.helper.LocationInfo

/** The saved cities, kept as JSON under the preference key "city_manager". */
object CityRepository {
    private const val KEY = "city_manager"

    /**
     * Falls back to an empty list when Gson yields null from the stored text.
     */
    fun cities(): MutableList<City> =
        Gson().fromJson<MutableList<City>>(SpUtil.getString(KEY), object : TypeToken<MutableList<City>>() {}.type)
            ?: ArrayList()

    fun getCities() = cities()

    fun getCityList() = cities()

    fun saveCities(list: List<City>) = SpUtil.putString(KEY, Gson().toJson(list))

    /** Adds a city that is not stored yet; the first city saved becomes the default. */
    fun addCity(city: City) {
        val list = cities()
        if (list.any { it.cityId == city.cityId }) return
        // The copy clears isSelected. For example, adding to an empty list gives isDefault true,
        // while adding to [101] gives false.
        list.add(city.copy(isDefault = list.isEmpty(), isSelected = false))
        saveCities(list)
    }

    fun removeCity(city: City): Boolean {
        val list = cities()
        val removed = list.removeAll { it.cityId == city.cityId }
        if (removed) saveCities(list)
        return removed
    }

    /** Makes the city the only default: true when that changed, null when it is not stored. */
    fun setDefaultCity(city: City): Boolean? {
        val list = cities()
        val stored = list.firstOrNull { it.cityId == city.cityId } ?: return null
        if (stored.isDefault) return false
        // Sets the match true and every other city false, leaving exactly one default.
        list.forEach { it.isDefault = it.cityId == city.cityId }
        saveCities(list)
        return true
    }

    fun setSelected(city: City, selected: Boolean) {
        val list = cities()
        // Passing selected false clears the flag on every city, not just on this one.
        list.forEach { it.isSelected = selected && it.cityId == city.cityId }
        saveCities(list)
    }

    /** Puts the located city first as the location city (cityId 0): 1 when the list changed, else 0. */
    fun updateLocationCity(info: LocationInfo): Int {
        val list = cities()
        val old = list.firstOrNull { it.isLocation }
        // Unchanged only when the location city is already first with the same province, city and
        // district; then nothing is written and 0 is returned.
        if (old != null && list.indexOf(old) == 0 && old.province == info.province && old.city == info.city &&
            old.district == info.district
        ) return 0
        old?.let { list.remove(it) }
        // Carries the old default flag over. For example, [101 default, 102] plus a first location
        // gives [0, 101 default, 102], with 0 not default, and returns 1.
        list.add(0, City(0, info.province, info.city, info.district, isLocation = true,
            isDefault = list.isEmpty() || old?.isDefault == true))
        saveCities(list)
        return 1
    }
}
