package storage

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's key-value settings (the signed-in user's id and token, the auth flow's step flags, the
 * PIN), kept across runs.
 */
interface KeyValueStorage {
    fun putBoolean(key: String, value: Boolean)
    fun putLong(key: String, value: Long)
    fun putString(key: String, value: String?)
    fun getBoolean(key: String, default: Boolean = false): Boolean
    fun getLong(key: String, default: Long = -1L): Long
    fun getString(key: String): String?
    fun remove(key: String)
}

/** [KeyValueStorage] in the app's shared preferences file [name]. */
class PreferencesStorage(context: Context, name: String = "app_storage") : KeyValueStorage {

    private val preferences: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    override fun putBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    override fun putLong(key: String, value: Long) = preferences.edit().putLong(key, value).apply()

    override fun putString(key: String, value: String?) = preferences.edit().putString(key, value).apply()

    override fun getBoolean(key: String, default: Boolean): Boolean = preferences.getBoolean(key, default)

    override fun getLong(key: String, default: Long): Long = preferences.getLong(key, default)

    override fun getString(key: String): String? = preferences.getString(key, null)

    override fun remove(key: String) = preferences.edit().remove(key).apply()
}
