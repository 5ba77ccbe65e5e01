/*
 * Reads and writes the privacy_agreed boolean preference that records consent.
 */
package common.config.privacy

import appcore.util.common.SpUtil

object PrivacyConfig {
    fun isAgreed() = SpUtil.getBoolean("privacy_agreed")

    fun setAgreed(agreed: Boolean) = SpUtil.put("privacy_agreed", agreed)
}
