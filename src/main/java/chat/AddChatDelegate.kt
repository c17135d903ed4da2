package chat

import config.ClinicSession
import me.ondoc.patient.data.models.vm.ChatTarget
import mvp.BasePresenter
import session.UserIdProvider

/** A screen that offers to start a chat: with whom the patient may chat, and the choice of it. */
interface AddChatView {
    fun setChatVisible(canAdd: Boolean)

    fun openChat(targets: List<ChatTarget>, clinicId: Long?)
}

/**
 * Offers a new chat to the signed-in patient with whom the app's configuration lets them chat
 * (doctors, clinics); without any of them, or signed out, there is no chat to add.
 */
class AddChatDelegate<V : AddChatView>(private val userLoggedIdProvider: UserIdProvider) : BasePresenter<V>() {

    private fun targets(): List<ChatTarget> {
        val config = ClinicSession.current()
        return listOfNotNull(
            ChatTarget.DOCTOR.takeIf { config.isDoctorChatEnabled() },
            ChatTarget.CLINIC.takeIf { config.isClinicChatEnabled() },
        )
    }

    override fun viewIsReady(isFirstStart: Boolean) {
        super.viewIsReady(isFirstStart)
        view?.setChatVisible(userLoggedIdProvider.currentUserId() != -1L && targets().isNotEmpty())
    }

    fun addChat() {
        view?.openChat(targets(), null)
    }
}
