/*
 * Declares the HTTP endpoints as a Retrofit interface and builds a client for it with a Gson
 * converter. Every reply is parsed into ApiResponse, which holds a code, a message and typed data.
 * getConfigApi, getApi and getApiService all call create(), so each call builds a new Retrofit
 * instance and a new proxy. When the api.base.url system property is set, it is used as the base
 * URL.
 */
package app.network.service

import com.core.network.ApiResponse
import com.data.bean.ProtocolBean
import com.netapi.bean.ConfigData
import com.netapi.bean.ConfigQuery
import com.weather.model.FeedbackBean
import com.weather.model.entity.WeatherData
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST

/**
 * getConfig and fetchConfig send the same POST to config, and getWeather and fetchWeather send the
 * same form POST to weather, so either name of a pair can be called.
 */
interface ApiService {
    @POST("config")
    suspend fun getConfig(@Body query: ConfigQuery): ApiResponse<ConfigData>

    @POST("config")
    suspend fun fetchConfig(@Body query: ConfigQuery): ApiResponse<ConfigData>

    @GET("protocols")
    suspend fun getProtocolList(): ApiResponse<List<ProtocolBean>>

    /**
     * Fields are sent as form body entries and headers are added per call. JvmSuppressWildcards
     * keeps the Java map value type as Any instead of a wildcard, which Retrofit's reflection
     * needs.
     */
    @FormUrlEncoded
    @POST("weather")
    suspend fun getWeather(@HeaderMap headers: Map<String, @JvmSuppressWildcards Any>, @FieldMap fields: Map<String, @JvmSuppressWildcards Any>): ApiResponse<WeatherData>

    @FormUrlEncoded
    @POST("weather")
    suspend fun fetchWeather(@HeaderMap headers: Map<String, @JvmSuppressWildcards Any>, @FieldMap fields: Map<String, @JvmSuppressWildcards Any>): ApiResponse<WeatherData>

    @POST("feedback")
    suspend fun postFeedback(@Body bean: FeedbackBean): ApiResponse<String>
}

/**
 * The app's one API client. Its base URL is the system property "api.base.url", by default the
 * API stand-in of stubs/ on this machine.
 */
class ServiceFactory(private val type: Int) {
    /**
     * System.getProperty returns null when the property is unset, which selects the built-in
     * default. Retrofit rejects a base URL whose path does not end in a slash, and the relative
     * paths such as config resolve against it.
     */
    fun create(): ApiService = Retrofit.Builder()
        .baseUrl(System.getProperty("api.base.url") ?: "http://127.0.0.1:8765/")
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ApiService::class.java)

    fun getConfigApi() = create()

    fun getApi() = create()

    fun getApiService() = create()
}
