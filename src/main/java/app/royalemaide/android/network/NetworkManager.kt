/*
 * Keeps the context it is built with; it has no methods.
 */
package app.royalemaide.android.network

import android.content.Context

class NetworkManager(val context: Context)
