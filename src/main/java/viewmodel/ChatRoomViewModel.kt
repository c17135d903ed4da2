package viewmodel

import androidx.lifecycle.ViewModel
import membership.EmcMembershipStatus

/** The chat room screen's state: the membership its own messages are tinted for. */
class ChatRoomViewModel : ViewModel() {
    private var emcMembershipStatus: EmcMembershipStatus = EmcMembershipStatus.DEFAULT

    /** The membership known now. */
    fun getMini(): EmcMembershipStatus = emcMembershipStatus

    /** The app keeps no membership of its own yet, so the status stays the default. */
    fun fetchEmcStatus() {
        emcMembershipStatus = EmcMembershipStatus.DEFAULT
    }
}
