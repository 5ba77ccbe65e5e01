/*
 * UpdateInfo here is another name for appcore.dialog.common.UpdateInfo.
 */
package common.dialog.core

typealias UpdateInfo = appcore.dialog.common.UpdateInfo
