/*
 * Takes a remote data source as a constructor parameter and declares no members.
 */
package data.repository

import app.data.repository.remote.RemoteDataSource

class MainRepository(mainDatasource: RemoteDataSource) {
}
