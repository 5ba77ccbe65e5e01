/*
 * Reads the installed version name and compares dotted version strings. currentVersion and isNewer
 * simply call the other two methods.
 */
package appcore.util.common

import com.appcore.application.App

object AppInfo {
    fun getVersionName(): String {
        val context = App.getContext()
        // A null versionName from the package info becomes an empty string.
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }

    fun currentVersion() = getVersionName()
}

object VersionUtil {
    /** True when remote is newer than current, compared number by number ("1.10" > "1.9"). */
    fun hasNewVersion(current: String, remote: String): Boolean {
        // A part that is not an integer counts as 0, and so does a missing part, so 1.2 equals
        // 1.2.0. Example, 1.9 against 1.10: the first parts tie, then 10 minus 9 is 1, which gives
        // true.
        val a = current.split(".").map { it.trim().toIntOrNull() ?: 0 }
        val b = remote.split(".").map { it.trim().toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(a.size, b.size)) {
            val diff = b.getOrElse(i) { 0 } - a.getOrElse(i) { 0 }
            if (diff != 0) return diff > 0
        }
        return false
    }

    fun isNewer(current: String, remote: String) = hasNewVersion(current, remote)
}
