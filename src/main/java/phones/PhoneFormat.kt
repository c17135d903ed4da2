package phones

/** This phone number, formatted for dialling; null for none (a negative number). */
fun Long.formatPhoneOrNull(): String? = app.format.formatPhoneOrNull(takeIf { it >= 0 })
