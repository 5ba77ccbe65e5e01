/*
 * Declares an empty view model built from a MainRepository on top of BaseViewModel.
 */
package com.ui.viewmodel

import com.ui.viewmodel.base.BaseViewModel
import data.repository.MainRepository

class MainViewModel (mainRepository: MainRepository) : BaseViewModel() {

}
