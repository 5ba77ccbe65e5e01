/*
 * ChannelUtils here names the ChannelUtils object of common.util.helper.
 */
package common.util.core

typealias ChannelUtils = common.util.helper.ChannelUtils
