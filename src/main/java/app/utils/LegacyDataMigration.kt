package app.utils

import android.content.Context
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Moves the next job and alarm ids, once kept in shared preferences, into the Preference table.
 */
object LegacyDataMigration {
    private const val PREFERENCES_FILE = "androidx.work.util.id"
    private const val NEXT_JOB_SCHEDULER_ID = "next_job_scheduler_id"
    private const val NEXT_ALARM_MANAGER_ID = "next_alarm_manager_id"

    // Nothing happens when neither id was stored; the preferences are cleared once the ids are in.
    fun migrateLegacyData(context: Context, db: SupportSQLiteDatabase) {
        val preferences = context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE)
        if (!preferences.contains(NEXT_JOB_SCHEDULER_ID) && !preferences.contains(NEXT_ALARM_MANAGER_ID)) return
        val jobSchedulerId = preferences.getInt(NEXT_JOB_SCHEDULER_ID, 0)
        val alarmManagerId = preferences.getInt(NEXT_ALARM_MANAGER_ID, 0)
        db.beginTransaction()
        try {
            val insert = "INSERT OR REPLACE INTO `Preference` (`key`, `long_value`) VALUES (?, ?)"
            db.execSQL(insert, arrayOf<Any>(NEXT_JOB_SCHEDULER_ID, jobSchedulerId))
            db.execSQL(insert, arrayOf<Any>(NEXT_ALARM_MANAGER_ID, alarmManagerId))
            preferences.edit().clear().apply()
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }
}
