package app.royalemaide.android.network

object API {
    /** Screen argument: true when the screen was opened from the bottom bar. */
    const val FROM_BOTTOM = "FROM_BOTTOM"
}
