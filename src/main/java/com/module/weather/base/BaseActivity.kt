/*
 * Same base activity class as com.app.weather.base.BaseActivity.
 */
package com.module.weather.base

typealias BaseActivity = com.app.weather.base.BaseActivity
