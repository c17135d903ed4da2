package app.format

/** This phone as it is dialled and shown (formatPhone). */
fun String.formatPhone(): String = formatPhone(this)
