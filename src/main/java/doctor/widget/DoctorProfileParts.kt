package doctor.widget

import doctor.toProfile
import me.ondoc.patient.libs.network.doctorsearch.data.DoctorProfileModel

/** Whether a found doctor's card offers marking the doctor: hidden (by the config), or offered and marked or not. */
sealed interface FavoriteState {
    data object Hidden : FavoriteState

    sealed interface Visible : FavoriteState {
        data object Added : Visible
        data object NotAdded : Visible
    }
}

/** The card's favourite mark. */
val FavoriteState.status: FavoriteStatus
    get() = when (this) {
        FavoriteState.Hidden -> FavoriteStatus.None
        FavoriteState.Visible.Added -> FavoriteStatus.Available.Favorite
        FavoriteState.Visible.NotAdded -> FavoriteStatus.Available.Unfavorite
    }

/** The rating of the card's header; a found doctor's shows none. */
sealed interface DoctorRating {
    data object Empty : DoctorRating
}

/** The patient's review of the doctor; a found doctor's card offers none. */
sealed interface ReviewState {
    data object None : ReviewState
}

/** The doctor's years of work as the card shows them. */
fun experienceOf(workExperience: Int?): Int? = workExperience

/** What the doctor's details add to the card: the first clinic's name, the description, the patients seen; [empty] with nothing to tell. */
data class ProfileOptions(val clinicName: String, val description: DescriptionState, val patientTypes: PatientTypes, val empty: Boolean)

/** The doctor's ratings and recommendations from the details. */
data class ProfileRates(val rating: RatingState, val recommendation: RecommendationState)

/** The card's options of the doctor's [details] ([toProfile]); none loaded: nothing to tell. */
fun profileOptions(details: DoctorProfileModel?): ProfileOptions {
    val doctor = details?.toProfile()
    return ProfileOptions(
        doctor?.doctor?.clinicName.orEmpty(),
        doctor?.doctor?.description ?: DescriptionState.Empty,
        doctor?.doctor?.patientTypes ?: PatientTypes(emptyList()),
        doctor?.empty ?: true,
    )
}

/** The card's ratings of the doctor's [details] ([toProfile]); none loaded: unrated. */
fun profileRates(details: DoctorProfileModel?): ProfileRates {
    val doctor = details?.toProfile()
    return ProfileRates(doctor?.rating ?: RatingState.Unrated, doctor?.recommendation ?: RecommendationState.None)
}
