package viewmodel

import androidx.lifecycle.ViewModel
import membership.EmcMembershipStatus

/** The completed plans screen's state: the membership its rows are tinted for. */
class CompletedTreatmentPlansViewModel : ViewModel() {
    var emcMembershipStatus: EmcMembershipStatus = EmcMembershipStatus.DEFAULT
        private set

    /** The app keeps no membership of its own yet, so the status stays the default. */
    fun initialize() {
        emcMembershipStatus = EmcMembershipStatus.DEFAULT
    }
}
