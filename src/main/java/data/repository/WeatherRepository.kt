package data.repository

import app.data.repository.remote.RemoteDataSource
import com.weather.model.state.RequestResult as ApiResult
import com.weather.common.model.WeatherData

class WeatherRepository(private val weatherRemoteDataSource: RemoteDataSource) {

    /**
     * Returns the remote result unchanged, success or failure alike. Headers and fields pass through
     * as given.
     */
    suspend fun getWeatherInfo(headers: Map<String, Any>, fields: Map<String, Any>): ApiResult<WeatherData> {
        return weatherRemoteDataSource.getWeatherInfo(headers, fields)
    }
}
