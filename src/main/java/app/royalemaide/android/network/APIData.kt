package app.royalemaide.android.network

import android.content.Context
import app.royalemaide.android.network.models.SettingsData
import com.google.gson.Gson

/** The app data saved on the device. */
class APIData private constructor() {
    /** The server's settings saved under "settingsData", or null when none are saved. */
    fun getSettingsData(context: Context): SettingsData? {
        val json =
            context
                .getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                .getString("settingsData", null)
        return Gson().fromJson(json, SettingsData::class.java)
    }

    companion object {
        private val instance = APIData()

        fun getInstance() = instance
    }
}
