package emptystate

import androidx.annotation.StringRes
import doctorsearch.R

/** A list screen that shows or hides its empty state. */
interface EmptyStateView {
    fun showEmptyState(show: Boolean)
}

/** Why a search found nothing, with the message it shows. */
enum class EmptyViewState(@StringRes private val messageRes: Int) {
    /** Nothing matches the query and filters. */
    NOTHING_FOUND(R.string.doctor_search_nothing_found),

    /** The search is of the patient's clinics and the patient has none yet. */
    FAVORITE_CLINIC_STATE_NOT_EXISTS(R.string.doctor_search_no_clinic);

    @StringRes
    fun getMessage(): Int = messageRes
}
