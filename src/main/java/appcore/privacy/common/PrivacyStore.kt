/*
 * Single instance wrapping one Boolean preference. isChecked reads and writes privacy_agreed
 * through SpUtil, so it is false until it is set and again after SpUtil.clear.
 */
package appcore.privacy.common

import appcore.util.common.SpUtil

class PrivacyStore private constructor() {
    var isChecked: Boolean
        get() = SpUtil.getBoolean("privacy_agreed")
        set(value) = SpUtil.put("privacy_agreed", value)

    companion object {
        private val instance = PrivacyStore()
        fun getInstance() = instance
    }
}
