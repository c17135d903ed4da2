package app.synetec

import app.clinic.ui.ReviewButtonState
import app.clinic.ui.RightsButtonState
import buttonstate.ButtonState
import clinicinfo.ClinicInfo
import clinicinfo.ClinicMapBlock
import clinicinfo.MapPin
import kotlinx.collections.immutable.ImmutableList
import me.ondoc.patient.libs.network.data.models.ClinicModel

/** What the clinic profile shows: loading, a failure, or the clinic. */
sealed interface SyneTecState {
    data object Loading : SyneTecState

    data object Error : SyneTecState

    data class Content(
        val clinicId: Long,
        val isLoading: Boolean,
        val header: Header,
        val sections: ImmutableList<Section>,
        val campaigns: Campaigns?,
        val map: ClinicMapBlock?,
        val affiliates: Affiliates?,
        val review: ReviewButtonState?,
        val rights: RightsButtonState?,
    ) : SyneTecState

    data class Header(
        val coverImageUrl: String?,
        val logoImageUrl: String?,
        val favoriteButtonState: FavoriteButtonState,
        val isCreatedByUser: Boolean,
        val name: String,
        val subtitle: String?,
        val info: ClinicInfo,
    )

    /** The favourite button: a clinic that can't be a favourite has none. */
    sealed interface FavoriteButtonState {
        val enabled: Boolean

        data class Unavailable(val isOnlyOneClinic: Boolean) : FavoriteButtonState {
            override val enabled: Boolean get() = false
        }

        sealed interface Available : FavoriteButtonState {
            override val enabled: Boolean get() = true

            data object Favorite : Available

            data object NotFavorite : Available
        }
    }

    /** The profile's blocks below the header, in the order shown. */
    sealed interface Section {
        data object Services : Section

        data object Doctors : Section

        data object Prices : Section

        data class Specializations(val specializations: ImmutableList<String>) : Section

        data object AnalysesShowcase : Section

        data class Description(val isCompany: Boolean, val text: String) : Section
    }

    /** The clinic's campaigns: the first few, whether there are more, how many are unread. */
    data class Campaigns(val unreadCount: Int, val hasMore: Boolean, val items: ImmutableList<Item>) {
        data class Item(
            val id: Long,
            val isUnread: Boolean,
            val title: String,
            val imageUrl: String?,
            val button: ButtonState,
        )
    }

    /** The other clinics of the group: the pins previewed and the clinics loaded so far. */
    data class Affiliates(
        val items: ImmutableList<Item>,
        val hasMore: Boolean,
        val clinics: ImmutableList<ClinicModel>,
        val allLoaded: Boolean,
    ) {
        data class Item(val id: Long, val pin: MapPin)
    }
}
