/*
 * Fetches weather data and posts feedback through a service built by ServiceFactory(1), turning
 * each response into a RequestResult. A response code of 200 yields Success carrying the response
 * data. Any other code yields Error wrapping an IOException with the response message.
 * getWeatherInfo and feedback run the direct calls inside executeRequest.
 */
package app.weather.feedback.repository

import android.util.Log
import com.weather.model.FeedbackBean
import com.weather.model.state.RequestResult
import com.weather.model.entity.WeatherData
import java.io.IOException
import app.common.util.ErrorReporter
import app.common.util.executeRequest
import app.network.service.ServiceFactory

class WeatherRepository {
    suspend fun getWeather(
        appHeaders: Map<String, Any>,
        bodyMap: Map<String, Any>
    ): RequestResult<WeatherData> {
        ServiceFactory(1).create().apply {
            // The call resolves to the service's getWeather, the innermost receiver of apply, not
            // to this method.
            val apiResponse = getWeather(appHeaders,bodyMap)
            // The code is logged at error level on every call, successes included.
            Log.e("天气数据", "获取数据" + apiResponse.code)
            if (apiResponse.code == 200) {
                return RequestResult.Success(apiResponse.data)
            } else {
                // Only weather failures reach ErrorReporter; feedback failures below are returned
                // without it.
                ErrorReporter.showError(apiResponse.message)
                return RequestResult.Error(IOException("Failed to get weather" + apiResponse.message))
            }
        }
    }

    suspend fun getWeatherInfo(
        appHeaders: Map<String, Any>,
        bodyMap: Map<String, Any>
    ): RequestResult<WeatherData> {
        return executeRequest {
            // There is no apply receiver here, so this calls the repository's own getWeather.
            getWeather(appHeaders,bodyMap)
        }
    }

    suspend fun requestFeedback(bean: FeedbackBean): RequestResult<String> {
        ServiceFactory(1).create().apply {
            val apiResponse = postFeedback(bean)
            if (apiResponse.code == 200) {
                return RequestResult.Success(apiResponse.data)
            } else {
                return RequestResult.Error(IOException("Failed to get feedback" + apiResponse.message))
            }
        }
    }


    suspend fun feedback(bean: FeedbackBean): RequestResult<String> {
        return executeRequest {
            requestFeedback(bean)
        }
    }



}
