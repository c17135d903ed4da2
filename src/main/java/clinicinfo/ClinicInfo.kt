package clinicinfo

import state.ChatAction

/** A way to reach a clinic. */
sealed interface ClinicContact {
    val value: String

    data class Phone(override val value: String) : ClinicContact
}

/** A clinic's contacts as its profile shows them: phones, address, working hours, the callback. */
data class ClinicContacts(
    val phones: List<ClinicContact.Phone>,
    val address: String?,
    val workTime: String?,
    val callback: ChatAction = ChatAction.NoChat,
    /** The clinic whose chat the contacts offer, if it answers chats. */
    val chatClinicId: Long? = null,
)

/** The profile's header text: the clinic's site and its contacts. */
data class ClinicInfo(val website: String?, val contacts: ClinicContacts)

/** A clinic's place on a map. */
data class MapPin(val clinicId: Long, val latitude: Double, val longitude: Double, val title: String)

/** The profile's map block: the clinic's pin, address and first phone. */
data class ClinicMapBlock(val pin: MapPin, val address: String?, val phone: ClinicContact.Phone?)
