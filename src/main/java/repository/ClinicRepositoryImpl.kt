/*
 * Serves the clinic screens' calls on two endpoint sets and the app's use cases. Clinic lists come
 * page by page: each page is copied into Realm, and two counters remember how far the "my clinics"
 * list and the search have got. A call with withOffset goes on from there, one without starts at
 * zero. Favourites and callbacks run suspend profile endpoints blocking inside a Flowable, and
 * most results pass through adapt.
 */
package repository

import common.adapt
import io.reactivex.Flowable
import io.realm.Realm
import kotlinx.coroutines.runBlocking
import me.ondoc.data.models.ClinicModel
import me.ondoc.data.models.ClinicUserRelationsModel
import me.ondoc.data.wrappers.ClinicModelWrapper
import me.ondoc.data.wrappers.ClinicWrapperType
import me.ondoc.patient.data.PatientEndpoints
import me.ondoc.patient.libs.network.data.ClinicProfileEndpoints

/**
 * The patient's clinics on the server: the pages of "my clinics" (kept in Realm with the patient's
 * favourite relation), favourites, callbacks and clinics of one's own.
 */
class ClinicRepositoryImpl(
    private val endpoints: PatientEndpoints,
    private val profileEndpoints: ClinicProfileEndpoints,
    private val usecases: AppRouter,
) : ClinicRepository {

    /**
     * Rows the "my clinics" list has loaded; after each page it becomes that page's offset plus
     * its size, the next offset.
     */
    private var myClinicsLoaded = 0

    /**
     * The same count for the clinic search, kept by countClinics.
     */
    private var searchLoaded = 0

    override fun addClinicToFavorites(clinicId: Long): Flowable<Long> =
        call { profileEndpoints.addToFavorites(clinicId) }.map { keepFavorite(clinicId, true) }.adapt()

    override fun removeClinicFromFavorites(clinicId: Long): Flowable<Long> =
        call { profileEndpoints.removeFromFavorites(clinicId) }.map { keepFavorite(clinicId, false) }.adapt()

    /**
     * Only the first page, flattened to single clinics and not kept in Realm.
     */
    override fun getClinics(): Flowable<ClinicModel> =
        endpoints.getNorneLin(false, 0).toFlowable().flatMapIterable { page -> page.mapNotNull { it.clinic } }.adapt()

    override fun getNorneLin(withOffset: Boolean, filterByCustomization: Boolean, sortTypes: List<String>?): Flowable<Int> =
        loadMyClinics(if (withOffset) myClinicsLoaded else 0).map { it.size }.adapt()

    /**
     * Gives the page's size and the new total: with withOffset and totalOffset 40, a page of 20
     * gives (20, 60); without, a page of 15 gives (15, 15).
     */
    override fun getNorneLinOverview(totalOffset: Long, withOffset: Boolean, sortTypes: List<String>?): Flowable<Pair<Long, Long>> =
        loadMyClinics(if (withOffset) totalOffset.toInt() else 0)
            .map { page -> page.size.toLong() to (if (withOffset) totalOffset else 0L) + page.size }
            .adapt()

    /** Finds a page of clinics and keeps it as the search's rows (a first page replaces them). */
    override fun countClinics(withOffset: Boolean, cityId: Long?, query: String?, withChat: Boolean?): Flowable<Int> {
        // A first page starts at 0, a next one after the rows the search has kept.
        val offset = if (withOffset) searchLoaded else 0
        return endpoints.searchClinics(query.orEmpty(), cityId, null, null, null, null, null, null, offset, PAGE_SIZE)
            .toFlowable().map { page ->
                Realm.getDefaultInstance().use { ClinicModelWrapper.keep(it, ClinicWrapperType.SEARCH, offset, page) }
                // Set only after the page is kept, so a failed request leaves the offset as it
                // was.
                searchLoaded = offset + page.size
                page.size
            }.adapt()
    }

    override fun addClinic(name: String, cityId: String?, address: String, phone: String?): Flowable<Triple<Long, String, String>> =
        usecases.addClinic(name.orEmpty(), cityId, address.orEmpty(), phone)

    override fun requestCallback(clinicId: Long, doctorId: Long?, callbackAt: String?): Flowable<Unit> =
        call {
            // A callbackAt that is missing or not a whole number asks for the current time in
            // milliseconds.
            profileEndpoints.requestCallback(clinicId, callbackAt?.toLongOrNull() ?: System.currentTimeMillis(), ORIGIN, null)
        }.map { }.adapt()

    private fun loadMyClinics(offset: Int): Flowable<List<ClinicModel>> =
        endpoints.getNorneLin(false, offset).toFlowable().map { page ->
            val clinics = page.mapNotNull { it.clinic }
            Realm.getDefaultInstance().use { realm ->
                realm.executeTransaction { r ->
                    clinics.forEach { clinic ->
                        r.copyToRealmOrUpdate(clinic)
                        // Each clinic of this list is marked a favourite in its relation row,
                        // which is created if missing.
                        ClinicUserRelationsModel.findOrCreate(r, clinic.id).isFavorite = true
                    }
                }
            }
            myClinicsLoaded = offset + clinics.size
            clinics
        }

    /**
     * Runs only after the server call succeeded, and gives back the id as the Flowable's item.
     */
    private fun keepFavorite(clinicId: Long, isFavorite: Boolean): Long {
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction { ClinicUserRelationsModel.findOrCreate(it, clinicId).isFavorite = isFavorite }
        }
        return clinicId
    }

    /**
     * Blocks the subscribing thread until the suspend call ends; a thrown failure becomes the
     * Flowable's error.
     */
    private fun <T> call(block: suspend () -> T): Flowable<T> = Flowable.fromCallable { runBlocking { block() } }

    private companion object {
        /**
         * Clinics asked per search page.
         */
        const val PAGE_SIZE = 20
        /**
         * The origin sent with each callback request.
         */
        const val ORIGIN = "clinics"
    }
}
