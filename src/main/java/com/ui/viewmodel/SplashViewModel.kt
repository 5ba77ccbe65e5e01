/*
 * Declares an empty view model built from a SplashRepository on top of BaseViewModel.
 */
package com.ui.viewmodel

import com.ui.viewmodel.base.BaseViewModel
import data.repository.SplashRepository

class SplashViewModel(splashRepository: SplashRepository) : BaseViewModel() {


}
