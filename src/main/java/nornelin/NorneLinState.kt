package nornelin

import android.content.res.Resources
import availability.BookingAvailability
import clinics.InCareClinicDto
import screen.ScreenCommand

/** The "my clinics" screen: the list, no clinics yet, or a failure to load them. */
sealed interface NorneLinState {
    sealed interface Screen : NorneLinState {
        sealed interface Data : Screen {
            data class Content(
                val clinics: List<NorneLinItem>,
                val stateHolder: ClinicFavoriteStateHolder,
                val showCompanyInsteadOfClinic: Boolean,
                val isBookingInProgress: Boolean,
            ) : Data

            /** No clinics; while the first page loads, no [stateHolder] yet. */
            data class Empty(val stateHolder: ClinicFavoriteStateHolder?, val showCompanyInsteadOfClinic: Boolean) : Data
        }

        sealed interface Failure : Screen {
            data class LoadError(val showCompanyInsteadOfClinic: Boolean) : Failure
        }
    }
}

/** A row of the list: a clinic, the next page loading, or its failure. */
sealed interface NorneLinItem {
    data class Clinic(
        val id: Long,
        val name: String,
        val address: String?,
        val logoUrl: String?,
        val contact: String?,
        val availability: BookingAvailability,
        val clinic: InCareClinicDto,
    ) : NorneLinItem

    data object Loading : NorneLinItem

    data object Error : NorneLinItem
}

/** The texts of the list's empty state. */
data class ClinicFavoriteStateHolder(val emptyTitle: String, val emptyText: String)

/** The list while its first page loads. */
internal fun initialState(): NorneLinState = NorneLinState.Screen.Data.Empty(null, false)

internal fun createStateHolder(resources: Resources) =
    ClinicFavoriteStateHolder(resources.getString(R.string.my_clinics_empty_title), resources.getString(R.string.my_clinics_empty_text))

/** What "my clinics" are, for the info button. */
internal fun createInfoDialog(resources: Resources, showCompanyInsteadOfClinic: Boolean) = ScreenCommand.Dialog(
    resources.getString(if (showCompanyInsteadOfClinic) R.string.my_companies_title else R.string.my_clinics_title),
    resources.getString(R.string.my_clinics_info),
)
