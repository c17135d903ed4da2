/*
 * Loads a doctor's profile from the doctor search endpoints, maps it with toProfile into the
 * card's DoctorProfile and exposes both as a StateFlow. Toggling the favourite updates the state
 * at once and restores the earlier state if the use case fails. Showing a clinic on the map writes
 * it into DoctorClinicOnMapHolder before navigating, because the map destination carries no
 * arguments.
 */
package doctor

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.navigation2.Navigator
import doctor.widget.DescriptionState
import doctor.widget.DoctorProfile
import doctor.widget.FavoriteStatus
import doctor.widget.PatientType
import doctor.widget.PatientTypes
import doctor.widget.RatingState
import doctor.widget.RecommendationState
import doctor.widget.ShareInfo
import clinic.ClinicAddress
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.libs.network.doctorsearch.data.DoctorProfileModel
import me.ondoc.patient.libs.network.doctorsearch.data.DoctorSearchEndpoints

/** The clinic the doctor's profile last showed on the map (`Destination.DoctorClinicOnMap` has no arguments). */
class DoctorClinicOnMapHolder {
    /**
     * Null until showOnMap runs; each later call overwrites it.
     */
    var clinic: DoctorProfileModel.Clinic? = null
}

/**
 * The doctor's profile (`Destination.DoctorProfile`): loads the doctor with their clinics, marks
 * them a favorite or no longer, and opens a clinic on the map.
 */
class DoctorProfileViewModel(
    private val doctorId: Long,
    private val endpoints: DoctorSearchEndpoints,
    private val updateFavoriteStatus: UpdateDoctorFavoriteStatusUseCase,
    private val navigation: Navigator<Destination>,
    private val clinicOnMap: DoctorClinicOnMapHolder,
) : ViewModel() {

    /**
     * Loaded keeps the raw model so toggleFavorite can copy it, next to the mapped profile that
     * the card draws.
     */
    sealed interface State {
        data object Loading : State
        data object Error : State
        data class Loaded(val model: DoctorProfileModel, val profile: DoctorProfile) : State
    }

    private val mutableState = MutableStateFlow<State>(State.Loading)
    val state: StateFlow<State> = mutableState

    /**
     * The request starts on construction, so the screen fetches as soon as its view model exists.
     */
    init {
        load()
    }

    fun load() {
        mutableState.value = State.Loading
        viewModelScope.launch {
            // runCatching turns any throwable from the request into Error; a successful model is
            // mapped once with toProfile.
            mutableState.value = runCatching { endpoints.getDoctorProfile(doctorId) }
                .fold({ State.Loaded(it, it.toProfile()) }, { State.Error })
        }
    }

    /** The mark is shown at once and taken back when the server refuses it. */
    fun toggleFavorite() {
        // A tap during loading or after an error does nothing.
        val loaded = mutableState.value as? State.Loaded ?: return
        // For example, isFavorite false becomes true, and the card then shows
        // FavoriteStatus.Available.Favorite.
        val marked = loaded.model.copy(isFavorite = !loaded.model.isFavorite)
        mutableState.value = State.Loaded(marked, marked.toProfile())
        viewModelScope.launch {
            // On failure the state captured before the flip comes back, replacing whatever state
            // was set in between.
            updateFavoriteStatus(doctorId, marked.isFavorite).onFailure { mutableState.value = loaded }
        }
    }

    fun showOnMap(clinic: DoctorProfileModel.Clinic) {
        // This must come before forwardTo, since Destination.DoctorClinicOnMap cannot carry the
        // clinic.
        clinicOnMap.clinic = clinic
        navigation.forwardTo(Destination.DoctorClinicOnMap)
    }

    fun back() = navigation.navigateBack()
}

/** A profile with no description, experience or rating shows the empty note instead. */
internal fun DoctorProfileModel.toProfile(): DoctorProfile {
    // Adults is added only when adults is exactly true. For example, adults=true and
    // childrenFromAge=3 gives [Adults, Children(null, 3)].
    val patientTypes = listOfNotNull(
        PatientType.Adults.takeIf { adults == true },
        childrenFromAge?.let { PatientType.Children(experience = null, age = it) },
    )
    // The clinic name is the first clinic's, or empty with no clinics. The empty flag needs a null
    // or blank description, no experience and no rating.
    return DoctorProfile(
        doctor = DoctorProfile.Doctor(
            fullName = name,
            clinicName = clinics.firstOrNull()?.name.orEmpty(),
            avatarClinic = ClinicAddress.NoGender,
            description = description?.takeIf { it.isNotBlank() }?.let(DescriptionState::Text) ?: DescriptionState.Empty,
            experience = experience,
            patientTypes = PatientTypes(patientTypes),
            isFavorite = if (isFavorite) FavoriteStatus.Available.Favorite else FavoriteStatus.Available.Unfavorite,
        ),
        empty = description.isNullOrBlank() && experience == null && rating == null,
        rating = when {
            // A rating of 4.5 with 12 ratings gives Counted(4.5, 12); with a count of 0 it gives
            // Reviewed(4.5); without a rating it is Unrated whatever the count.
            rating != null && ratingsCount > 0 -> RatingState.Rated.Counted(rating, ratingsCount)
            rating != null -> RatingState.Rated.Reviewed(rating)
            else -> RatingState.Unrated
        },
        recommendation = if (recommendations > 0) RecommendationState.Recommended(recommendations) else RecommendationState.None,
        shareInfo = ShareInfo.None,
    )
}
