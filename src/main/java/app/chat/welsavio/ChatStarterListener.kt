/*
 * Callback a chat-target dialog calls on its parent fragment or activity.
 */
package app.chat.welsavio

interface ChatStarterListener {
    fun onDoctorChatSelected(clinicId: Long)

    fun onClinicChatSelected()
}
