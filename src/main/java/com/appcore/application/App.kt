/*
 * Application entry. It stores itself in a static field, registers ActivityStack for activity
 * lifecycle callbacks, and starts Koin with the SetupLambda module and appModule. Analytics start
 * only if privacy agreement is already recorded. getInstance and getContext throw until onCreate
 * has set instance, which is why SpUtil and ToastUtil need the application to be created first.
 */
package com.appcore.application

import android.app.Application
import android.content.Context
import app.data.repository.remote.RemoteDataSource
import app.ui.setup.SetupLambda
import com.mvp.presenter.CityListPresenter
import com.ui.viewmodel.FeedbackViewModel
import com.ui.viewmodel.MainViewModel
import com.ui.viewmodel.SplashViewModel
import com.umeng.analytics.MobclickAgent
import common.app.util.ActivityStack
import common.config.privacy.PrivacyConfig
import data.repository.FeedbackRepository
import data.repository.MainRepository
import data.repository.SplashRepository
import data.repository.WeatherRepository
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.dsl.module

/**
 * Constructor arguments are resolved by type from this same graph: each repository receives the
 * one RemoteDataSource, and each view model receives its repository. single entries are built once
 * when first requested; viewModel entries are built per owner.
 */
val appModule = module {
    single { RemoteDataSource() }
    single { FeedbackRepository(get()) }
    single { MainRepository(get()) }
    single { SplashRepository(get()) }
    single { WeatherRepository(get()) }
    viewModel { FeedbackViewModel(get()) }
    viewModel { MainViewModel(get()) }
    viewModel { SplashViewModel(get()) }
    viewModel { CityListPresenter() }
}

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        instance = this
        registerActivityLifecycleCallbacks(ActivityStack.getInstance())
        startKoin {
            androidContext(this@App)
            modules(listOf(module(moduleDeclaration = SetupLambda), appModule))
        }
        // When no agreement is recorded, nothing here starts the SDKs, and initSdk is left for a
        // later call.
        if (PrivacyConfig.isAgreed()) initSdk()
    }

    /** Starts the SDKs that may run only after the user has agreed to the privacy policy. */
    fun initSdk() {
        MobclickAgent.start()
    }

    companion object {
        private lateinit var instance: App
        fun getInstance(): App = instance
        fun getContext(): Context = instance
    }
}
