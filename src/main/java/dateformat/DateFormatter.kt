package dateformat

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Days as the medicine screens show them: "dd.MM.yyyy". */
object DateFormatter {
    fun format(date: Date): String = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(date)
}
