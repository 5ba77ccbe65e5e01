/*
 * Key-value helpers on the private preference file named weather. Every write is saved with apply,
 * and a missing key reads as 0, an empty string or false.
 */
package appcore.util.common

import android.content.Context
import com.appcore.application.App

/** The one SharedPreferences file of the app. */
object SpUtil {
    /**
     * Declared as a getter, so the file is looked up through App.getContext on every call.
     * App.onCreate must have run first.
     */
    private val sp get() = App.getContext().getSharedPreferences("weather", Context.MODE_PRIVATE)

    fun putLong(key: String, value: Long) = sp.edit().putLong(key, value).apply()

    fun putString(key: String, value: String) = sp.edit().putString(key, value).apply()

    fun put(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()

    fun getLong(key: String) = sp.getLong(key, 0L)

    fun getString(key: String): String = sp.getString(key, "") ?: ""

    fun getBoolean(key: String) = sp.getBoolean(key, false)

    fun clear() = sp.edit().clear().apply()
}
