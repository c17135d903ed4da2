package resources

import android.content.Context

/** The app's texts for code that has no context of its own. */
class ResourceProvider(private val context: Context) {
    fun getString(id: Int, vararg args: Any): String = context.getString(id, *args)
}
