/*
 * Gives WeatherRepository from app.weather.feedback.repository a second name under the remote data
 * package.
 */
package app.data.repository.remote

typealias RemoteDataSource = app.weather.feedback.repository.WeatherRepository
