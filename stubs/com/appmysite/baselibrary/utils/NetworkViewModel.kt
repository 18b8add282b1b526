// Stand-in for the base library's NetworkViewModel (not served): the device's connectivity as live data.
package com.appmysite.baselibrary.utils

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

class NetworkViewModel(application: Application) : AndroidViewModel(application) {
    private val connectivityManager = application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    val networkConnection: LiveData<Boolean> =
        object : LiveData<Boolean>() {
            private val callback =
                object : ConnectivityManager.NetworkCallback() {
                    override fun onAvailable(network: Network) = postValue(true)

                    override fun onLost(network: Network) = postValue(false)
                }

            override fun onActive() {
                value = connectivityManager.activeNetwork != null
                connectivityManager.registerDefaultNetworkCallback(callback)
            }

            override fun onInactive() = connectivityManager.unregisterNetworkCallback(callback)
        }
}
