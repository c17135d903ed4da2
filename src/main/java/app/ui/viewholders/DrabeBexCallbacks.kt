package app.ui.viewholders

/**
 * Actions raised by the second-opinion cards. Doctor ids are the ones bound to the card.
 */
interface DrabeBexCallbacks {
    fun onStart(doctorId: Long)
    fun onCreate()
    fun onChat(doctorId: Long)
    fun onCancel()
}
