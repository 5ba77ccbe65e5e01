/*
 * Empty ViewModel that appModule registers as a viewModel definition.
 */
package com.mvp.presenter

import androidx.lifecycle.ViewModel

class CityListPresenter : ViewModel()
