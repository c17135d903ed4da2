/*
 * Moves the schema from version 9 to 10 by creating the Preference key table, then passing the
 * database to two helpers that bring legacy preferences and data across.
 */
package app.work

import android.content.Context
import app.migration.Migration
import app.sqlite.SupportSQLiteDatabase
import app.utils.LegacyDataMigration
import androidx.work.impl.utils.PreferenceUtils

internal class Migration9To10(private val context: Context) : Migration(9, 10) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // IF NOT EXISTS lets this statement run without error when the table is already there.
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS `Preference` (`key` TEXT NOT NULL, `long_value` INTEGER, PRIMARY KEY(`key`))"
        )
        PreferenceUtils.migrateLegacyPreferences(context, db)
        LegacyDataMigration.migrateLegacyData(context = context, db = db)
    }
}
