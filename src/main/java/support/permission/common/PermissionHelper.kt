/*
 * PermissionHelper here names the common.permission.helper object.
 */
package support.permission.common

typealias PermissionHelper = common.permission.helper.PermissionHelper
