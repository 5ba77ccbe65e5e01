/*
 * Another name for ServiceFactory, so code here builds the same Retrofit ApiService.
 */
package appcore.net.common

typealias ApiClient = app.network.service.ServiceFactory
