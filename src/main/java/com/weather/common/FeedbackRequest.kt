/*
 * FeedbackBean from com.weather.model under another name.
 */
package com.weather.common

typealias FeedbackRequest = com.weather.model.FeedbackBean
