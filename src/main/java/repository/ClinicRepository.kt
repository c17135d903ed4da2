/*
 * Declares the clinic data operations, each returning an RxJava Flowable: adding or removing a
 * favorite by clinic id, loading clinics, counting them with optional city, query and chat
 * filters, adding a clinic, and requesting a callback, with optional doctor and time.
 */
package repository

import io.reactivex.Flowable
import kotlin.Unit
import me.ondoc.data.models.ClinicModel

interface ClinicRepository {

    fun addClinicToFavorites(clinicId: Long): Flowable<Long>
    fun removeClinicFromFavorites(clinicId: Long): Flowable<Long>

    fun getClinics(): Flowable<ClinicModel>

    fun getNorneLin(
        withOffset: Boolean,
        filterByCustomization: Boolean,
        sortTypes: List<String>? = null
    ): Flowable<Int>

    fun getNorneLinOverview(
        totalOffset: Long,
        withOffset: Boolean,
        sortTypes: List<String>? = null
    ): Flowable<Pair<Long, Long>>

    fun countClinics(
        withOffset: Boolean,
        cityId: Long?,
        query: String?,
        withChat: Boolean?
    ): Flowable<Int>

    /**
     * The result is a Triple of a Long and two Strings built from the new clinic's data.
     */
    fun addClinic(
        name: String,
        cityId: String?,
        address: String,
        phone: String?
    ): Flowable<Triple<Long, String, String>>

    fun requestCallback(clinicId: Long, doctorId: Long?, callbackAt: String?): Flowable<Unit>

}
