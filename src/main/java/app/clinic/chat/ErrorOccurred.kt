package app.clinic.chat

/** A failure another screen returned (the phone's editing): its message is shown. */
data class ErrorOccurred(val cause: String) : CallbackViewModel.Event
