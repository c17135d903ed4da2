/*
 * Declares the review screen's store contract on BaseStore: its state type, plus the actions,
 * one-off messages and effects the screen exchanges with it. It adds no behaviour of its own.
 */
package doctorreview.state

import doctors.DoctorClinic
import lanes.Lane
import store.BaseStore
import me.ondoc.patient.core.navigation.Destination

abstract class DoctorReviewStore(
    initialState: ClinicScreenState,
) : BaseStore<ClinicScreenState, DoctorReviewStore.Action, DoctorReviewStore.Message, DoctorReviewStore.Effect>(initialState) {

    /**
     * The interface is sealed, yet further actions such as OnBackClicked are declared in their own
     * files within this package.
     */
    sealed interface Action {
        data class OnDataReady(
            val doctorProfile: Destination.DoctorReview.LoadedDoctorInfo,
        ) : Action

        data class OnFailedToLoadData(
            val cause: String,
        ) : Action

        data class OnFailedToSubmitReview(
            val cause: String,
        ) : Action

        object OnReviewClosed : Action
    }

    sealed interface Effect {
        /**
         * Carries the current clinic id together with the full list of clinics to choose from.
         */
        data class ShowClinicSelection(
            val selectedClinicId: Long,
            val allDoctorClinics: Lane<DoctorClinic>,
        ) : Effect
    }

    sealed interface Message {
        data class ShowGeneralError(
            val cause: String,
        ) : Message

        object Dismissed : Message
    }
}
