package app.format

/** The phone formatting of this package, under the name the checkout calls it by. */
object PhoneFormatter {
    fun format(phone: String): String = formatPhone(phone)
}
