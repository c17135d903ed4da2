package app.clinic.usecase

import app.campaigns.Campaign
import app.campaigns.CampaignStatus
import me.ondoc.patient.libs.network.data.ClinicProfileEndpoints
import me.ondoc.patient.libs.network.data.models.ClinicModel
import me.ondoc.patient.libs.network.marketing.data.MarketingEndpoints

/** The other clinics of a clinic's group, a page of [limit] from [offset]. */
class FetchClinicAffiliates(private val endpoints: ClinicProfileEndpoints) {
    suspend operator fun invoke(clinicId: Long, offset: Int, limit: Int): Result<List<ClinicModel>> =
        runCatching { endpoints.getAffiliates(clinicId, offset, limit) }

    /** [invoke] under the name the profile's loader ([app.synetec.ClinicAffiliatesLoader]) calls. */
    suspend fun fetchClinicAffiliates(clinicId: Long, offset: Int, limit: Int): Result<List<ClinicModel>> = invoke(clinicId, offset, limit)
}

/** Adds clinics to the patient's favourites ("my clinics") and takes them out. */
class FavoriteClinicInteractor(
    private val endpoints: ClinicProfileEndpoints,
    private val favoriteEvents: app.clinic.chat.ClinicFavoriteEventsSource,
) {
    /** A clinic the user created is the user's own already: only the others can be favourites. */
    fun canBeFavorite(clinic: ClinicModel): Boolean = clinic.isCreatedByUser != true

    suspend fun addToFavorites(clinicId: Long): Result<Unit> = runCatching { endpoints.addToFavorites(clinicId) }

    /** A clinic taken out is taken out of the lists of the patient's clinics too. */
    suspend fun removeFromFavorites(clinicId: Long): Result<Unit> = runCatching { endpoints.removeFromFavorites(clinicId) }
        .onSuccess { favoriteEvents.onEvent(app.clinic.chat.ClinicFavoriteAction.OnClinicUnFavorite(clinicId)) }

    /** [addToFavorites] and [removeFromFavorites] under the names the profile's [app.synetec.FavoriteToggler] calls. */
    suspend fun add(clinicId: Long): Result<Unit> = addToFavorites(clinicId)

    suspend fun remove(clinicId: Long): Result<Unit> = removeFromFavorites(clinicId)
}

/** A clinic's campaigns and how many of them the patient has not opened. */
class ClinicCampaignsInteractor internal constructor(private val endpoints: MarketingEndpoints) {
    suspend fun campaigns(clinicId: Long, offset: Int, limit: Int): Result<List<Campaign>> =
        runCatching { endpoints.getCampaignList(clinicId, offset, limit) }

    /** The server gives no count: the clinic's campaigns not read are counted, up to [UNREAD_LIMIT]. */
    suspend fun unreadCount(clinicId: Long): Result<Int> =
        campaigns(clinicId, 0, UNREAD_LIMIT).map { campaigns -> campaigns.count { it.status != CampaignStatus.READ } }

    private companion object {
        const val UNREAD_LIMIT = 100
    }
}

/** What the user changes of a clinic the user created. */
data class ClinicEditRequest(
    val name: String,
    val address: String?,
    val phones: List<String>?,
    val website: String?,
) {
    companion object {
        fun from(clinic: ClinicModel) = ClinicEditRequest(clinic.name, clinic.address, clinic.phones, clinic.website)
    }
}

/** Deletes a clinic the user created. */
class DeleteClinic(private val endpoints: ClinicProfileEndpoints) {
    suspend operator fun invoke(clinicId: Long): Result<Unit> = runCatching { endpoints.deleteClinic(clinicId) }
}

/** Saves the user's changes of a clinic the user created; the clinic as saved. */
class EditClinic(private val endpoints: ClinicProfileEndpoints) {
    suspend operator fun invoke(clinicId: Long, request: ClinicEditRequest): Result<ClinicModel> =
        runCatching { endpoints.editClinic(clinicId, request) }
}
