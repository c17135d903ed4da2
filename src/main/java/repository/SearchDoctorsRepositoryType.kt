/*
 * Declares the doctor search, both by query and by filter, with a flag for the patient's own
 * doctors only.
 */
package repository

import common.ExtraPair
import io.reactivex.Flowable
import me.ondoc.data.models.filters.DoctorsFilterModel
import recycler.TypedItem

/** The doctor search: by query and by filter. */
interface SearchDoctorsRepositoryType {
    fun searchDoctors(query: String, filterByCustomization: Boolean, isOnlyMy: Boolean, sortTypes: List<String>?): Flowable<List<TypedItem>>

    /**
     * Answers the items with two list sizes, shaped like listsSizes.
     */
    fun fetchFilteredDoctors(listsSizes: ExtraPair<Int, Int>, filter: DoctorsFilterModel, isOnlyMy: Boolean): Flowable<ExtraPair<List<TypedItem>, ExtraPair<Int, Int>>>
}
