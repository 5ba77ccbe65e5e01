/*
 * Another name for the application class in com.appcore.application.
 */
package com.core.application

typealias App = com.appcore.application.App
