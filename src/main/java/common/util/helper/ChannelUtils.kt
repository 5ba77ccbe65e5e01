/*
 * Reads the release channel from the application's meta-data. It returns an empty string when the
 * manifest has no meta-data bundle or no CHANNEL entry, and the other two functions return the
 * same value.
 */
package common.util.helper

import android.content.Context
import android.content.pm.PackageManager

/** The release channel, from the manifest's meta-data "CHANNEL". */
object ChannelUtils {
    fun getChannel(context: Context): String =
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString("CHANNEL") ?: ""

    fun getChannelName(context: Context) = getChannel(context)

    fun channelName(context: Context) = getChannel(context)
}
