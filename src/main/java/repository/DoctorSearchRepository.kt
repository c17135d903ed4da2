package repository

import common.ExtraPair
import common.adapt
import doctorsearch.FoundDoctorItem
import io.reactivex.Flowable
import me.ondoc.data.models.DoctorModel
import me.ondoc.data.models.filters.DoctorsFilterModel
import me.ondoc.patient.data.PatientEndpoints
import recycler.TypedItem

/** The doctor search on the grouped doctors: by a query, and by the search's filter page by page. */
class DoctorSearchRepository(private val endpoints: PatientEndpoints) : SearchDoctorsRepositoryType {

    override fun searchDoctors(query: String, filterByCustomization: Boolean, isOnlyMy: Boolean, sortTypes: List<String>?): Flowable<List<TypedItem>> =
        endpoints.getGroupedDoctors(0L, sortTypes = sortTypes, onlyMy = isOnlyMy, query = query).toFlowable()
            .map { (it.my + it.other).map(::toFoundDoctorItem) }
            .adapt()

    override fun fetchFilteredDoctors(listsSizes: ExtraPair<Int, Int>, filter: DoctorsFilterModel, isOnlyMy: Boolean): Flowable<ExtraPair<List<TypedItem>, ExtraPair<Int, Int>>> =
        searchDoctorsWithFilter(endpoints, listsSizes, filter, isOnlyMy)
}

/**
 * The next page of the doctors [filter] finds after the [listsSizes] (the patient's own, the others)
 * already shown: the patient's own doctors first, then the others, and the lists' new sizes.
 */
fun searchDoctorsWithFilter(endpoints: PatientEndpoints, listsSizes: Pair<Int, Int>, filter: DoctorsFilterModel, isOnlyMy: Boolean): Flowable<Pair<List<TypedItem>, Pair<Int, Int>>> =
    endpoints.getGroupedDoctors((listsSizes.first + listsSizes.second).toLong(), onlyMy = isOnlyMy, query = filter.query.ifBlank { null }).toFlowable()
        .map { found ->
            val items: List<TypedItem> = (found.my + found.other).map(::toFoundDoctorItem)
            items to (listsSizes.first + found.my.size to listsSizes.second + found.other.size)
        }
        .adapt()

fun AppRouter.searchDoctorsWithFilter(listsSizes: Pair<Int, Int>, filter: DoctorsFilterModel, isOnlyMy: Boolean): Flowable<Pair<List<TypedItem>, Pair<Int, Int>>> =
    searchDoctorsWithFilter(endpoints, listsSizes, filter, isOnlyMy)

private fun toFoundDoctorItem(doctor: DoctorModel): TypedItem =
    FoundDoctorItem(doctor.id, listOfNotNull(doctor.surname, doctor.name, doctor.patronymic).joinToString(" "), doctor.specializations.map { it.name })
