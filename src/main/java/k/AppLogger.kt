/*
 * Sends messages to Log.d only while AppSettings.isDebug is true.
 */
package k

import android.util.Log

object AppLogger {
    const val tag = "AppLogger"

    fun log(message: String) {
        if (AppSettings.isDebug) Log.d(tag, message)
    }
}
