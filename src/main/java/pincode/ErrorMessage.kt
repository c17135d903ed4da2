package pincode

/** The message the PIN screen shows when an entry is refused. */
class ErrorMessage(val text: String) {
    companion object {
        fun generic(): ErrorMessage = ErrorMessage("Wrong PIN code")
    }
}

typealias PinErrorMessage = ErrorMessage
