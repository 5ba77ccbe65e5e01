// Stand-in for Anko's startActivity, which no registry here serves.
package org.jetbrains.anko

import android.content.Context
import android.content.Intent

/**
 * Takes no extras, unlike Anko's version, which also accepts key-value pairs.
 */
inline fun <reified T : Any> Context.startActivity() = startActivity(Intent(this, T::class.java))
