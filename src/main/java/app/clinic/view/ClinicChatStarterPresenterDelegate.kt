/*
 * Starts a clinic chat for a view. onGoToClinicChatRoom first checks the logged user's chat access
 * in Realm. It then runs the injected starter, reuses a cached room id or fetches one for the
 * clinic. Results land in chatRoomResult through onNext, and onComplete hides progress and opens
 * the room or navigates. The cached result travels through getState and restoreState, and is
 * cleared when the clinic changes.
 */
package app.clinic.view

import actions.ActionProcessor
import chat.ChatStarter
import io.reactivex.Flowable
import io.realm.Realm
import io.realm.f1_2
import kotlinx.coroutines.runBlocking
import me.ondoc.data.models.FamilyUserModel
import me.ondoc.platform.config.ext.isEdnaChatEnabled
import mvp.BaseRxPresenter
import mvp.subscribeUseCase
import navigation.ChatRouter
import navigation.ThirdPartyChatScreen
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import repository.ChatRepository
import session.UserIdProvider

class ClinicChatStarterPresenterDelegate<View : ClinicChatStarterView>(
    private val userLoggedIdProvider: UserIdProvider,
    private val usecases: ChatRepository,
    processor: ActionProcessor
) : BaseRxPresenter<View, ChatType>(processor), ClinicChatStarterPresenter<View>, KoinComponent {

    private val realmLazy = f1_2.c()
    private val realm: Realm by realmLazy

    /**
     * Stays -1 until setClinicId runs; used when onGoToClinicChatRoom gets a null id.
     */
    private var clinicId: Long = -1

    /**
     * Last result from onNext; onComplete reads it to route, and a cached NormalChat lets a later
     * tap skip the fetch.
     */
    private var chatRoomResult: ChatType? = null

    val router: ChatRouter by inject()
    private val chatStarter: ChatStarter by inject()

    override fun onError(error: Throwable) {
        view?.showChatStarterProgress(false, error)
    }

    override fun loadData() {
        view?.showChatStarterProgress(true)
        execute(createLoadUseCase(), this)
    }

    override fun destroy() {
        realm.close()
        super.destroy()
    }

    override fun getState(): HashMap<String, Any?> {
        return super.getState().apply {
            // Saving the cached chat type lets restoreState reopen the same room without fetching
            // again.
            put(CHAT_ROOM_ID_OUT_STATE, chatRoomResult)
        }
    }

    override fun onNext(result: ChatType) {
        chatRoomResult = result
    }

    fun resetChatRoom() {
        chatRoomResult = null
    }

    @pn.e_2
    override fun onGoToClinicChatRoom(clinicId: Long?) {
        // A different or missing clinic id drops the cached room, so another clinic's room is not
        // reopened.
        if (clinicId != this.clinicId || clinicId == null) {
            resetChatRoom()
        }
        val userModel = FamilyUserModel.findById(realm, userLoggedIdProvider.currentUserId())
        // A user absent from Realm defaults to view access; only the exact value "denied" closes
        // the starter.
        val chatAccessLevel = userModel?.chatAccessLevel ?: "view"
        if (chatAccessLevel == "denied") {
            view?.dismissStarter()
            return
        }

        if (jsonConfig.isEdnaChatEnabled) {
            view?.showChatStarterProgress(true)
            // Bridges the suspending starter into the Rx pipeline; a failure is rethrown into the stream
            val useCase = Flowable.fromCallable<ChatType> {
                runBlocking {
                    chatStarter.start().map { ChatType.ThirdPartyChat }
                }.getOrThrow()
            }
            addSubscription(subscribeUseCase(useCase = useCase, listener = this))
            return
        }

        // Only a NormalChat yields a room id; a third-party result or none maps to -1, which
        // forces the fetch below.
        val chatRoomId = when (val chatType = chatRoomResult) {
            is ChatType.NormalChat -> chatType.roomId
            ChatType.ThirdPartyChat,
            null -> -1L
        }

        // For example, a cached NormalChat(42) opens room 42 at once with no request.
        if (chatRoomId > 0) {
            view?.openChatRoom(chatRoomId)
        } else {
            view?.showChatStarterProgress(true)
            // A null argument falls back to the stored clinic id, which is still -1 if setClinicId
            // never ran.
            val useCase = usecases.getClinicChatId(clinicId = clinicId ?: this.clinicId)
                .map { ChatType.NormalChat(it) as ChatType }
            addSubscription(subscribeUseCase(useCase = useCase, listener = this))
        }
    }

    override fun onComplete() {
        super.onComplete()
        view?.showChatStarterProgress(false)
        when (val chatType = chatRoomResult) {
            is ChatType.NormalChat -> view?.openChatRoom(chatType.roomId)
            ChatType.ThirdPartyChat -> router.navigate(ThirdPartyChatScreen)
            null -> Unit
        }
    }

    override fun restoreState(state: Map<String, Any?>?) {
        super.restoreState(state)
        // A saved entry wins; with no saved entry the current result is kept.
        val chatRoomId = (state?.get(CHAT_ROOM_ID_OUT_STATE) ?: chatRoomResult) as ChatType?
        chatRoomResult = chatRoomId
    }

    override fun setClinicId(clinicId: Long) {
        this.clinicId = clinicId
        // Clearing the result makes the next tap fetch the new clinic's room.
        this.chatRoomResult = null
    }

    private companion object {
        const val CHAT_ROOM_ID_OUT_STATE = "CHAT_ROOM_ID_OUT_STATE"
    }
}
