/*
 * StatusBarHelper here names the StatusBarHelper of appcore.util.common.
 */
package common.util.core

typealias StatusBarHelper = appcore.util.common.StatusBarHelper
