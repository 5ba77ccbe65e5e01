/*
 * ApiClient here, too, names ServiceFactory of app.network.service.
 */
package common.network.util

typealias ApiClient = app.network.service.ServiceFactory
