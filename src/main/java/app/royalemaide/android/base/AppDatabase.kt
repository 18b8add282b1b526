/*
 * Gives one lazily made SQLite helper over app.db at version 1; its create and upgrade steps do
 * nothing.
 */
package app.royalemaide.android.base

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** The app's one database; it has no table yet. */
class AppDatabase private constructor(context: Context) : SQLiteOpenHelper(context, "app.db", null, 1) {
    override fun onCreate(db: SQLiteDatabase) {}

    override fun onUpgrade(
        db: SQLiteDatabase,
        oldVersion: Int,
        newVersion: Int,
    ) {}

    companion object {
        @Volatile private var instance: AppDatabase? = null

        fun getDatabase(context: Context): AppDatabase =
            instance ?: synchronized(this) {
                // Checked again under the lock so two racing threads make one helper; the
                // application context keeps no activity alive.
                instance ?: AppDatabase(context.applicationContext).also { instance = it }
            }
    }
}
