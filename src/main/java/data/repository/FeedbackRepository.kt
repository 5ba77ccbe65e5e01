/*
 * Passes each feedback request to the remote data source and returns its result, success or
 * failure, without changes.
 */
package data.repository

import app.data.repository.remote.RemoteDataSource
import com.weather.common.FeedbackRequest
import com.weather.model.state.RequestResult as ApiResult

class FeedbackRepository(private val feedbackRemoteDataSource: RemoteDataSource) {

    suspend fun feedback(request: FeedbackRequest): ApiResult<String> {
        return feedbackRemoteDataSource.feedback(request)
    }
}
