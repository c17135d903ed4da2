package doctor.widget

import android.content.res.Resources
import app.doctor.profile.patientTypesLabel
import clinic.ClinicAddress

/** What the doctor's profile card shows: the doctor, their rating and recommendations, the share link. */
data class DoctorProfile(
    val doctor: Doctor,
    val empty: Boolean,
    val rating: RatingState,
    val recommendation: RecommendationState,
    val shareInfo: ShareInfo,
    val profileInfo: DoctorProfileInfo = DoctorProfileInfo(0),
) {
    /**
     * A found doctor's card ([info]) with what the doctor's details add ([options], [rates]); the
     * doctor schedule shows no schedule or review state on it.
     */
    constructor(info: DoctorProfileInfo, options: ProfileOptions, rates: ProfileRates, schedule: Boolean, ocenka: ReviewState) : this(
        Doctor(info.fullName, options.clinicName, info.image, options.description, info.experience, options.patientTypes, info.addToFavorite.status),
        options.empty && info.experience == null,
        rates.rating,
        rates.recommendation,
        ShareInfo.None,
        info,
    )

    data class Doctor(
        val fullName: String,
        val clinicName: String,
        val avatarClinic: ClinicAddress,
        val description: DescriptionState,
        val experience: Int?,
        val patientTypes: PatientTypes,
        val isFavorite: FavoriteStatus,
    )
}

/** The doctor a card shows ([id]): picture, whether it can be marked, name, specializations ([titles]), degrees, years of work, rating. */
data class DoctorProfileInfo(
    val doctorId: Long,
    val image: ClinicAddress = ClinicAddress.NoGender,
    val addToFavorite: FavoriteState = FavoriteState.Hidden,
    val fullName: String = "",
    val titles: String = "",
    val degrees: String? = null,
    val experience: Int? = null,
    val rating: DoctorRating = DoctorRating.Empty,
) {
    val id: Long get() = doctorId
}

/** The patients a doctor sees; the label is null when none are named. */
data class PatientTypes(val types: List<PatientType>) {
    fun label(resources: Resources): String? = patientTypesLabel(types, resources)
}

sealed interface PatientType {
    data object Adults : PatientType

    /** Children from [age] years, with [experience] years of seeing them. */
    data class Children(val experience: Long?, val age: Long?) : PatientType
}

sealed interface DescriptionState {
    data class Text(val value: String) : DescriptionState
    data object Empty : DescriptionState
}

sealed interface FavoriteStatus {
    sealed interface Available : FavoriteStatus {
        data object Favorite : Available
        data object Unfavorite : Available
    }

    data object None : FavoriteStatus
}

sealed interface RatingState {
    sealed interface Rated : RatingState {
        val rating: Double

        /** The average of [count] ratings. */
        data class Counted(override val rating: Double, val count: Int) : Rated

        data class Reviewed(override val rating: Double) : Rated

        /** [count] grades, with no average to show. */
        data class Graded(override val rating: Double, val count: Int) : Rated
    }

    data object Unrated : RatingState
    data object None : RatingState
}

sealed interface RecommendationState {
    data class Recommended(val count: Int) : RecommendationState
    data object None : RecommendationState
}

sealed interface ShareInfo {
    data class Link(val url: String) : ShareInfo
    data object None : ShareInfo
}
