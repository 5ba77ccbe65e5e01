/*
 * Sends a feedback bean to the repository on the IO dispatcher and, when the result is a Success,
 * stores its data string in feedbackText for observers.
 */
package com.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.model.bean.FeedbackBean
import com.weather.model.state.RequestResult as NetResult
import com.ui.viewmodel.base.BaseViewModel
import data.repository.FeedbackRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FeedbackViewModel (private val feedbackRepository: FeedbackRepository) : BaseViewModel() {
    val feedbackText = MutableLiveData<String>()

    /**
     * 反馈
     */
    fun submitFeedback(bean: FeedbackBean) = launch{
        val result = withContext(Dispatchers.IO) {
            feedbackRepository.feedback(bean)
        }
        // Every non-Success result falls into the empty branch, so feedbackText keeps whatever
        // value it held before.
        when(result){
            is NetResult.Success -> {
                feedbackText.value = result.data
            }
            else -> {}
        }
    }
}
