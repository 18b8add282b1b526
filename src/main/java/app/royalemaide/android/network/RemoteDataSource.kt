/*
 * Declares a class with no constructor parameters or members.
 */
package app.royalemaide.android.network

class RemoteDataSource
