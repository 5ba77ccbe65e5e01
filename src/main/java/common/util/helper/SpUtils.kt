/*
 * SpUtils here names SpUtil of appcore.util.common.
 */
package common.util.helper

typealias SpUtils = appcore.util.common.SpUtil
