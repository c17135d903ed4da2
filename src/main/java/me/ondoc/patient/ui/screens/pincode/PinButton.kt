package me.ondoc.patient.ui.screens.pincode

/** A key of the PIN keyboard; the digit keys carry their digit. */
enum class PinButton(private val digit: Char?) {
    BUTTON_0('0'),
    BUTTON_1('1'),
    BUTTON_2('2'),
    BUTTON_3('3'),
    BUTTON_4('4'),
    BUTTON_5('5'),
    BUTTON_6('6'),
    BUTTON_7('7'),
    BUTTON_8('8'),
    BUTTON_9('9'),
    FINGERPRINT(null),
    ERASE(null),
    UNKNOWN(null);

    fun digit(): Char? = digit
}

typealias PinButtonType = PinButton
