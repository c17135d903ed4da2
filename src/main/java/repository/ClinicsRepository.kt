/*
 * Declares clinic queries as RxJava Flowables. Two filtered list fetches take list sizes and
 * return sizes of the same shape. There is also an offset-paged grouped fetch and a text search.
 */
package repository

import clinics.ClinicSearchType
import io.reactivex.Flowable
import me.ondoc.data.models.filters.ClinicsFilterModel
import me.ondoc.data.models.filters.ClinicsFilterNewModel
import me.ondoc.data.models.response.GroupedClinicsResponseModel
import recycler.TypedItem

interface ClinicsRepository {

    /**
     * Returns a Triple of the same shape as listsSizes alongside the items. Unlike
     * fetchFilteredClinics, type and isOnlyMy may be null here.
     */
    fun fetchFilteredClinicsNew(
        listsSizes: Triple<Int, Int, Int>,
        filter: ClinicsFilterNewModel,
        type: ClinicSearchType?,
        isOnlyMy: Boolean?
    ): Flowable<Pair<List<TypedItem>, Triple<Int, Int, Int>>>

    /**
     * Pair-sized counterpart that takes the ClinicsFilterModel filter and a non-null isOnlyMy.
     */
    fun fetchFilteredClinics(
        listsSizes: Pair<Int, Int>,
        filter: ClinicsFilterModel,
        isOnlyMy: Boolean
    ): Flowable<Pair<List<TypedItem>, Pair<Int, Int>>>

    fun fetchGroupedClinics(
        offset: Long,
        filter: ClinicsFilterModel,
        isOnlyMy: Boolean
    ): Flowable<GroupedClinicsResponseModel>

    /**
     * sortTypes is nullable, while the other parameters are required.
     */
    fun searchClinics(
        query: String,
        filterByCustomization: Boolean,
        isOnlyMy: Boolean,
        sortTypes: List<String>?
    ): Flowable<List<TypedItem>>
}
