/*
 * ApiFactory in this package is another name for ServiceFactory.
 */
package common.network.core

typealias ApiFactory = app.network.service.ServiceFactory
