/*
 * Moves the schema from version 8 to 9 by adding a run_in_foreground column, with existing rows
 * set to 0.
 */
package app.work

import app.migration.Migration
import app.sqlite.SupportSQLiteDatabase

internal object Migration8To9 : Migration(8, 9) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE workspec ADD COLUMN `run_in_foreground` INTEGER NOT NULL DEFAULT 0")
    }
}
