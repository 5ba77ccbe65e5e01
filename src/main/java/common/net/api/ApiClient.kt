/*
 * ApiClient in this package is another name for ServiceFactory.
 */
package common.net.api

typealias ApiClient = app.network.service.ServiceFactory
