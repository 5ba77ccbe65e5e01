/*
 * Makes common.util.helper.ChannelUtils usable here under the name ChannelUtil, as an alias for
 * the same class.
 */
package appcore.util.common

typealias ChannelUtil = common.util.helper.ChannelUtils
