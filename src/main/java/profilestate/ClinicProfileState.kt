package profilestate

import app.clinic.ui.ReviewButtonState
import app.clinic.ui.RightsButtonState
import app.synetec.SyneTecState
import clinicinfo.ClinicContacts
import clinicinfo.ClinicMapBlock

/** The clinic profile as its layout draws it (made from the view model's SyneTecState). */
sealed interface ClinicProfileState {
    data class Shown(
        val clinicId: Long,
        val header: Header,
        val serviceCategories: List<ServiceCategory>,
        val campaigns: SyneTecState.Campaigns?,
        val clinicMapBlock: ClinicMapBlock?,
        val affiliates: SyneTecState.Affiliates?,
        val reviewsBlock: ReviewButtonState?,
        val clinicRights: RightsButtonState?,
    ) : ClinicProfileState

    data class Header(
        val coverImageUrl: String?,
        val logoImageUrl: String?,
        val title: String,
        val website: String?,
        val contacts: ClinicContacts,
        val isEditable: Boolean,
        val favorite: Favorite,
    )

    /** The favourite button: none, or a toggle that is on or off. */
    sealed interface Favorite {
        data object None : Favorite

        sealed interface Toggle : Favorite {
            data object On : Toggle

            data object Off : Toggle
        }
    }

    /** The service buttons under the header. */
    sealed interface ServiceCategory {
        data object DoctorDraneLio : ServiceCategory

        data object Doctors : ServiceCategory

        data object PriceList : ServiceCategory

        data class Directions(val id: Long) : ServiceCategory

        data object Analyzes : ServiceCategory

        data class About(val isCompany: Boolean) : ServiceCategory
    }
}
