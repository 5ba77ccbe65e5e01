/*
 * Aliases for the config request bean and the version info bean.
 */
package com.data.model

typealias ConfigQuery = com.netapi.bean.ConfigQuery

typealias VersionInfo = com.netapi.bean.VersionInfo
