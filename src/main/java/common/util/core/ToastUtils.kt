/*
 * ToastUtils here names ToastUtil of appcore.util.common.
 */
package common.util.core

typealias ToastUtils = appcore.util.common.ToastUtil
