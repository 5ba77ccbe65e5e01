/*
 * Names VersionUtil as VersionComparator and AppInfo as VersionUtils in this package.
 */
package common.util.core

typealias VersionComparator = appcore.util.common.VersionUtil

typealias VersionUtils = appcore.util.common.AppInfo
