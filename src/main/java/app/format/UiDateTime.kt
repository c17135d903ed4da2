package app.format

import android.content.Context
import android.text.format.DateFormat
import java.util.Date

/** The date and time in the device's own formats (its locale and 12/24-hour setting). */
fun Date.toUiDateTime(context: Context): String =
    "${DateFormat.getDateFormat(context).format(this)} ${DateFormat.getTimeFormat(context).format(this)}"
