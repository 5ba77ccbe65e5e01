/*
 * PermissionUtils is another name for common.permission.helper.PermissionHelper.
 */
package common.permission.core

typealias PermissionUtils = common.permission.helper.PermissionHelper
