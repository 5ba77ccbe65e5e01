/*
 * PreferenceHelper here names SpUtil of appcore.util.common.
 */
package common.util.core

typealias PreferenceHelper = appcore.util.common.SpUtil
