/*
 * FeedbackBean from com.weather.model under another package name.
 */
package com.model.bean

typealias FeedbackBean = com.weather.model.FeedbackBean
