package app.ui

/** A news picture named by the server: its name is its address. */
object NameFormatter {
    fun format(name: String): String = name
}
