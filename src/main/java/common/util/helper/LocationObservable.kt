/*
 * Finds the device's place off the main thread and tells registered java.util observers about it
 * on the main thread. refresh starts a thread that calls locate. The result is posted to the main
 * looper and stored as the current location; then observers are notified, and CityLocationPoster
 * is queued to run after them. locate yields state 0 on missing permission, no last known fix, no
 * address or any exception, so observers hear from every refresh.
 */
package common.util.helper

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import com.appcore.application.App
import com.weather.home.CityLocationPoster
import java.util.Observable
import java.util.Observer

/** state 1 with the located place, else 0. */
class LocationInfo(val state: Int?, val province: String? = null, val city: String? = null, val district: String? = null)

/** The device's place, found with Android's LocationManager and Geocoder. */
class LocationObservable private constructor() : Observable() {
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Starts at state 0, so getLocation before the first refresh reports no place.
     */
    private var location = LocationInfo(0)

    fun register(observer: Observer) = addObserver(observer)

    fun getLocation() = location

    fun refresh() {
        Thread {
            val info = locate(App.getContext())
            handler.post {
                location = info
                // notifyObservers does nothing unless setChanged was called first.
                setChanged()
                notifyObservers()
                handler.post(CityLocationPoster)
            }
        }.start()
    }

    @SuppressLint("MissingPermission")
    private fun locate(context: Context): LocationInfo {
        try {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED
            ) return LocationInfo(0)
            val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // Takes the newest last known fix across all enabled providers; no fresh fix is
            // requested.
            val last = manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }
                .maxByOrNull { it.time } ?: return LocationInfo(0)
            val address = Geocoder(context).getFromLocation(last.latitude, last.longitude, 1)?.firstOrNull()
                ?: return LocationInfo(0)
            // adminArea, locality and subLocality become province, city and district.
            return LocationInfo(1, address.adminArea, address.locality, address.subLocality)
        } catch (e: Exception) {
            return LocationInfo(0)
        }
    }

    companion object {
        private val instance = LocationObservable()
        fun getInstance() = instance
    }
}
