package app.ui

import android.content.Context
import android.util.TypedValue

/** The toolbar colour of custom tabs: the colorPrimary of the context's theme. */
object ToolbarColor {

    fun resolve(context: Context): Int {
        val value = TypedValue()
        context.theme.resolveAttribute(androidx.appcompat.R.attr.colorPrimary, value, true)
        return value.data
    }
}
