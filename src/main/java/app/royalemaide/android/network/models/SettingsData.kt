/*
 * Saved server settings as Gson reads them; either level may be null.
 */
package app.royalemaide.android.network.models

class SettingsData(val general1: General1?)

class General1(val default_language: String?)
