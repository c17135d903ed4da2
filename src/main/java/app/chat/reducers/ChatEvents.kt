package app.chat.reducers

import family.models.FeedItem
import me.ondoc.data.models.ChatRoomModel
import me.ondoc.patient.libs.network.PagedList
import me.ondoc.patient.core.navigation.Destination

/* The events the health view model's chat and online doctor reducers take (one sealed type a reducer). */

sealed interface BackEvent {
    data object Back : BackEvent

    data class Forward(val target: Destination) : BackEvent
}

sealed interface ChatAttachmentEvent {
    data object Close : ChatAttachmentEvent

    data class Forward(val target: Destination) : ChatAttachmentEvent
}

sealed interface ChatDetailsEvent {
    data class Navigate(val target: Destination) : ChatDetailsEvent

    data class Forward(val target: Destination) : ChatDetailsEvent
}

sealed interface ChatInputEvent {
    data class Send(val target: Destination) : ChatInputEvent

    data object Refresh : ChatInputEvent
}

sealed interface ChatMessagesEvent {
    data class OpenChat(val target: ChatRoomModel) : ChatMessagesEvent

    data class Forward(val target: Destination) : ChatMessagesEvent
}

sealed interface CloseEvent {
    data object Close : CloseEvent

    data class Forward(val target: Destination) : CloseEvent
}

/** [Show]'s target: the seconds left until the online doctor's appointment, null when none. */
sealed interface DoctorsCountdownEvent {
    data class Show(val target: Long?) : DoctorsCountdownEvent

    data class Forward(val target: Destination) : DoctorsCountdownEvent
}

sealed interface OpenChatEvent {
    data class OpenChat(val target: ChatRoomModel) : OpenChatEvent

    data class Forward(val target: Destination) : OpenChatEvent
}

sealed interface ChatCloseEvent {
    data object Close : ChatCloseEvent

    data object Forward : ChatCloseEvent
}

/** [Loaded]'s target: the feed's page loaded again. */
sealed interface ConsultationsEvent {
    data class Loaded(val target: PagedList.Page<FeedItem>) : ConsultationsEvent

    data object Refresh : ConsultationsEvent
}

/** [Forward] trims the feed to its doctors list's doctors and opens [Forward.target]; [Load] maps the feed again. */
sealed interface DoctorsListEvent {
    data class Forward(val target: Destination) : DoctorsListEvent

    data object Load : DoctorsListEvent
}

/* The feed's doctors list rows, under the names the reducer gives them. */
typealias HeaderItem = feedmodel.DoctorsListHeader
typealias DoctorItem = feedmodel.DoctorsListDoctor
typealias SpacerItem = feedmodel.DoctorsListSpacer
