/*
 * ToastUtil here names the ToastUtil of appcore.util.common.
 */
package common.app.util

typealias ToastUtil = appcore.util.common.ToastUtil
