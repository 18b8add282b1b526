/*
 * Fetches one attribute by id through safeApiCall in viewModelScope and, only on Success, launches
 * an AttributeValuesUpdater built from the result on the main dispatcher; a failure publishes
 * nothing.
 */
package app.paging

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.royalemaide.android.network.AdminInterface
import app.royalemaide.android.network.Resource
import app.royalemaide.android.network.models.AttributeValues
import j.safeApiCall
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AttributeViewModel(val adminApi: AdminInterface) : ViewModel() {
    @JvmField val liveValues = MutableLiveData<AttributeValues>()

    /** Loads one attribute's values, then publishes them to [liveValues] on the main thread. */
    fun loadValues(id: Int) {
        viewModelScope.launch {
            val result = safeApiCall { adminApi.getAttributeValues(id) }
            if (result is Resource.Success) {
                val updater = AttributeValuesUpdater(this@AttributeViewModel, result.value, null)
                // The updater runs as a child of the fetching coroutine, so it is cancelled along
                // with viewModelScope.
                launch(Dispatchers.Main, block = updater as suspend CoroutineScope.() -> Unit)
            }
        }
    }
}
