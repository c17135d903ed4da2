/*
 * Holds the review screen's state. It starts shown when the route carries the doctor's info;
 * otherwise it starts Initial and loads that info from the reviews endpoints. Actions from the
 * screen and from the store's own coroutines all go through dispatch, which updates the state,
 * publishes messages (errors, Dismissed) or emits the clinic-selection effect. Submitting blocks
 * the screen until the use case answers.
 */
package doctorreview.state

import androidx.lifecycle.viewModelScope
import doctor.review.domain.SubmitDoctorReviewUseCase
import kotlinx.coroutines.launch
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.data.ReviewsEndpoints

/**
 * The review of [route]'s doctor: the doctor and clinics come with the route or are loaded; the
 * review goes out for the picked clinic, and the screen is dismissed once the server has it.
 */
class DoctorReviewStoreImpl(
    private val route: Destination.DoctorReview,
    private val reviewsEndpoints: ReviewsEndpoints,
    private val submitDoctorReview: SubmitDoctorReviewUseCase,
) : DoctorReviewStore(if (route.loadedDoctorInfo != null) toScreenShown(route) else ClinicScreenState.Initial) {

    init {
        // Runs after the superclass has set the Initial state, so the loaded result replaces that
        // state through dispatch.
        if (route.loadedDoctorInfo == null) load()
    }

    private val shown: ClinicScreenState.ScreenShown? get() = state.value as? ClinicScreenState.ScreenShown

    /**
     * This is null until the clinics are loaded; the clinic actions and submit do nothing without
     * it.
     */
    private val loadedClinics: ClinicSelectionState.Present.Loaded?
        get() = shown?.doctorClinicState as? ClinicSelectionState.Present.Loaded

    private fun load() {
        viewModelScope.launch {
            // A failure without a message reaches the screen as an empty error string.
            runCatching { reviewsEndpoints.getDoctorReviewInfo(route.doctorId) }
                .onSuccess { dispatch(Action.OnDataReady(it)) }
                .onFailure { dispatch(Action.OnFailedToLoadData(it.message.orEmpty())) }
        }
    }

    override fun dispatch(action: Action) {
        when (action) {
            is Action.OnDataReady -> mutableState.value = buildScreenShown(route.copy(loadedDoctorInfo = action.doctorProfile))
            is Action.OnFailedToLoadData -> publish(Message.ShowGeneralError(action.cause))
            is Action.OnFailedToSubmitReview -> {
                // Unblocks the form so the patient can send again, then shows the error.
                shown?.let { mutableState.value = it.copy(isBlockingLoading = false) }
                publish(Message.ShowGeneralError(action.cause))
            }
            Action.OnReviewClosed, OnBackClicked -> publish(Message.Dismissed)
            OnRetryClicked -> load()
            OnIxbeDexClicked -> loadedClinics?.let {
                emit(Effect.ShowClinicSelection(it.selectedDoctorClinic.id, it.allDoctorClinics))
            }
            is OnClinicSelected -> loadedClinics?.let { clinics ->
                val clinic = clinics.allDoctorClinics.firstOrNull { it.id == action.clinicId } ?: return
                // loadedClinics is read from shown, so shown is non-null here; an unknown clinic
                // id has already returned from dispatch above, with no change.
                mutableState.value = shown!!.copy(doctorClinicState = clinics.copy(selectedDoctorClinic = clinic))
            }
            is OnReviewClicked -> submit(action)
        }
    }

    /** Only a loaded clinic can be reviewed; the screen blocks until the server answers. */
    private fun submit(review: OnReviewClicked) {
        val clinic = loadedClinics?.selectedDoctorClinic ?: return
        mutableState.value = shown!!.copy(isBlockingLoading = true)
        viewModelScope.launch {
            submitDoctorReview(
                route.doctorId, clinic.id, review.attitudeMark, review.questionsMark, review.understandMark,
                review.isRecommend, review.comment,
            ).onSuccess { publish(Message.Dismissed) }
                .onFailure { dispatch(Action.OnFailedToSubmitReview(it.message.orEmpty())) }
        }
    }
}
