package app.format

/**
 * Null stays null; a Long drops leading zeros, e.g. 79161234567 becomes "+79161234567".
 */
fun formatPhoneOrNull(phone: Long?): String? {
    return phone?.let { formatPhone(it.toString()) }
}

// Numbers starting with 3 or 7 that are long enough get a leading '+'
fun formatPhone(phone: String): String {
    return if ((phone.startsWith("3") || phone.startsWith("7")) && phone.length >= 7) "+$phone" else phone
}
