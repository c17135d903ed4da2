/*
 * Presenter contract joining chat starting with opening a clinic chat room, the clinic id
 * optional.
 */
package app.clinic.view

import presentation.PresenterContract
import annotations.ExtrasRequired
import chat.ChatStarterContract

interface ClinicChatStarterPresenter<View : ClinicChatStarterView> : PresenterContract<View>,
        ChatStarterContract {
    @ExtrasRequired
    fun onGoToClinicChatRoom(clinicId: Long? = null)
}
