/*
 * Pairs a feedback text with a contact string; both are required.
 */
package com.weather.model

data class FeedbackBean(val content: String, val contact: String)
