/*
 * Request and response beans. ConfigQuery fields are set before sending, while ConfigData and
 * VersionInfo hold nullable values parsed from the server reply.
 */
package com.netapi.bean

class ConfigQuery {
    var appSource: String? = null
    var channelName: String? = null
    var configKey: String? = null
}

data class ConfigData(val configValue: String?, val status: Int?)

data class VersionInfo(
    var versionId: String? = null,
    var versionBody: String? = null,
    var downloadUrl: String? = null,
    var mustUpdate: Boolean? = null
)
