/*
 * A request's outcome: Success wraps the data, Error the exception, and Error fits every T.
 */
package com.weather.model.state

sealed class RequestResult<out T> {
    data class Success<out T>(val data: T) : RequestResult<T>()
    data class Error(val exception: Exception) : RequestResult<Nothing>()
}
