package repository

import common.ExtraPair
import common.Triple
import common.adapt
import io.reactivex.Flowable
import me.ondoc.data.models.filters.ClinicsFilterModel
import me.ondoc.data.models.filters.ClinicsFilterNewModel
import me.ondoc.data.models.response.GroupedClinicsResponseModel
import me.ondoc.patient.data.PatientEndpoints
import recycler.TypedItem
import search.ClinicSearchType

/** The clinic search ([SearchClinicsType]) on the server's clinic search and its grouped clinics. */
class WelsaVioRepository(private val endpoints: PatientEndpoints) : SearchClinicsType {

    override fun searchClinics(query: String, filterByCustomization: Boolean, isOnlyMy: Boolean, sortTypes: List<String>?): Flowable<List<TypedItem>> =
        endpoints.searchClinics(query, null, null, null, null, null, null, isOnlyMy, 0, PAGE_SIZE).toFlowable()
            .map<List<TypedItem>> { it }
            .adapt()

    /** The next page after the [listsSizes] (the patient's own, the others) already shown, own clinics first. */
    override fun fetchFilteredClinics(listsSizes: ExtraPair<Int, Int>, filter: ClinicsFilterModel, isOnlyMy: Boolean): Flowable<ExtraPair<List<TypedItem>, ExtraPair<Int, Int>>> =
        fetchGroupedClinics((listsSizes.first + listsSizes.second).toLong(), filter, isOnlyMy)
            .mapGroupedClinics()
            .map { (my, other) -> (my + other) to (listsSizes.first + my.size to listsSizes.second + other.size) }

    override fun fetchGroupedClinics(offset: Long, filter: ClinicsFilterModel, isOnlyMy: Boolean): Flowable<GroupedClinicsResponseModel> =
        endpoints.getGroupedClinics(offset, isOnlyMy, filter.query.ifBlank { null }, filter.city.first.takeIf { it >= 0 }).toFlowable().adapt()

    /** The next page of what [filter] finds after the [listsSizes] shown; the page counts to the first size. */
    override fun fetchFilteredClinicsNew(listsSizes: Triple<Int, Int, Int>, filter: ClinicsFilterNewModel, type: ClinicSearchType, isOnlyMy: Boolean?): Flowable<ExtraPair<List<TypedItem>, Triple<Int, Int, Int>>> =
        endpoints.searchClinics(
            "", filter.city?.first, filter.directions.map { it.first }.ifEmpty { null }, filter.featureType?.name,
            filter.workingType?.name, null, null, isOnlyMy, listsSizes.first + listsSizes.second + listsSizes.third, PAGE_SIZE,
        ).toFlowable()
            .map { found -> found as List<TypedItem> to Triple(listsSizes.first + found.size, listsSizes.second, listsSizes.third) }
            .adapt()

    private companion object {
        const val PAGE_SIZE = 20
    }
}
