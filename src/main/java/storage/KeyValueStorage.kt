package storage

import android.content.Context

/**
 * Small values kept across launches.
 */
interface KeyValueStorage {
    fun getString(key: String): String?
    fun putString(key: String, value: String)
}

/**
 * Keeps the values in the app's shared preferences file [name].
 */
class SharedPreferencesStorage(context: Context, name: String) : KeyValueStorage {
    private val preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    override fun getString(key: String): String? = preferences.getString(key, null)

    override fun putString(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }
}
