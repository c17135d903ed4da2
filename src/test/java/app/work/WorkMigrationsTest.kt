/*
 * Runs Migration8To9 and then Migration9To10 against an in-memory SQLite database created at
 * version 8 that holds only a bare workspec table. The first step must add run_in_foreground with
 * 0 as its default for new rows. The second must copy values from two legacy SharedPreferences
 * files into the Preference table and empty the id file. The preferences helper reads that table
 * back as a key-to-long map for a single comparison.
 */
package app.work

import android.content.Context
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class WorkMigrationsTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    private fun databaseAt8(): SupportSQLiteDatabase {
        // onUpgrade does nothing, so the schema is only what onCreate makes, and the migrations
        // supply every other column and table.
        val callback = object : SupportSQLiteOpenHelper.Callback(8) {
            override fun onCreate(db: SupportSQLiteDatabase) = db.execSQL("CREATE TABLE workspec (id TEXT PRIMARY KEY)")
            override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
        }
        // A null name keeps the database in memory, so each test starts from nothing.
        val config = SupportSQLiteOpenHelper.Configuration.builder(context).name(null).callback(callback).build()
        return FrameworkSQLiteOpenHelperFactory().create(config).writableDatabase
    }

    private fun SupportSQLiteDatabase.preferences(): Map<String, Long> =
        query("SELECT `key`, long_value FROM Preference").use { c ->
            buildMap { while (c.moveToNext()) put(c.getString(0), c.getLong(1)) }
        }

    @Test
    fun migrationsAddTheForegroundFlagAndMoveLegacyPreferencesIntoTheTable() {
        val db = databaseAt8()
        Migration8To9.migrate(db)
        // The row is inserted without the new column, so the value read back is the column's
        // default.
        db.execSQL("INSERT INTO workspec (id) VALUES (?)", arrayOf("w1"))
        db.query("SELECT run_in_foreground FROM workspec").use { c ->
            assertTrue(c.moveToFirst())
            assertEquals(0, c.getInt(0))
        }

        context.getSharedPreferences("androidx.work.util.preferences", Context.MODE_PRIVATE).edit()
            .putLong("last_cancel_all_time_ms", 1234L).putBoolean("reschedule_needed", true).commit()
        context.getSharedPreferences("androidx.work.util.id", Context.MODE_PRIVATE).edit()
            .putInt("next_job_scheduler_id", 7).commit()
        Migration9To10(context).migrate(db)

        // The boolean true is expected as 1L, and next_alarm_manager_id, never written to the
        // preferences, is expected as 0L.
        assertEquals(
            mapOf("last_cancel_all_time_ms" to 1234L, "reschedule_needed" to 1L, "next_job_scheduler_id" to 7L, "next_alarm_manager_id" to 0L),
            db.preferences()
        )
        assertTrue(context.getSharedPreferences("androidx.work.util.id", Context.MODE_PRIVATE).all.isEmpty())
    }
}
