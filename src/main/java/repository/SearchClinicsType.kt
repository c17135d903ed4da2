/*
 * Declares the clinic search by query, by filter and in groups, with a flag for the patient's own
 * clinics only. The filtered searches take the sizes of the lists already loaded and answer the
 * items together with sizes of the same shape.
 */
package repository

import common.ExtraPair
import common.Triple
import io.reactivex.Flowable
import me.ondoc.data.models.filters.ClinicsFilterModel
import me.ondoc.data.models.filters.ClinicsFilterNewModel
import me.ondoc.data.models.response.GroupedClinicsResponseModel
import recycler.TypedItem
import search.ClinicSearchType

/** The clinic search: by query, by filter, grouped into the patient's and the others. */
interface SearchClinicsType {
    fun searchClinics(query: String, filterByCustomization: Boolean, isOnlyMy: Boolean, sortTypes: List<String>?): Flowable<List<TypedItem>>

    /**
     * listsSizes holds two counts, and the answer pairs the items with two counts in the same
     * form.
     */
    fun fetchFilteredClinics(listsSizes: ExtraPair<Int, Int>, filter: ClinicsFilterModel, isOnlyMy: Boolean): Flowable<ExtraPair<List<TypedItem>, ExtraPair<Int, Int>>>

    fun fetchGroupedClinics(offset: Long, filter: ClinicsFilterModel, isOnlyMy: Boolean): Flowable<GroupedClinicsResponseModel>

    /**
     * This version tracks three list sizes, and isOnlyMy may be null.
     */
    fun fetchFilteredClinicsNew(listsSizes: Triple<Int, Int, Int>, filter: ClinicsFilterNewModel, type: ClinicSearchType, isOnlyMy: Boolean?): Flowable<ExtraPair<List<TypedItem>, Triple<Int, Int, Int>>>
}
