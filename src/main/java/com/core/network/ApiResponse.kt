/*
 * Envelope that every ApiService reply is parsed into: a status code, a message and typed data.
 */
package com.core.network

data class ApiResponse<T>(val code: Int, val message: String, val data: T)
