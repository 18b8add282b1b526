package k

object AppSettings {
    /** Turns on the app's debug logging. */
    var isDebug = false
}
