/*
 * One entry from the protocols endpoint: an optional type number and the URL of its page.
 */
package com.data.bean

data class ProtocolBean(val protocolType: Int?, val protocolUrl: String)
