package app.ui.viewholders

/**
 * Actions raised by the second-opinion cards. Doctor ids are the ones bound to the card.
 */
interface DrabeBexCallbacks {
    fun onStart(doctorId: Long)
    fun onCreate()
    fun onChat(doctorId: Long)
    fun onCancel()

    /** A new second opinion is asked for from the telemed list (the card's [onCreate] there). */
    fun onCreateDrabeBex() {}

    /** The chat with [doctorId] is opened from the telemed list (the card's [onStart] there). */
    fun onOpenChat(doctorId: Long) {}
}
