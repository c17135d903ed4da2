/*
 * Counts the directions and specializations returned by the patient endpoints. Each count zips a
 * fixed key 0L with the single request result to form the (key, list) pair that filterByType works
 * on. It then filters by the given wrapper type and maps the list to its size. The AppRouter
 * extensions take the router's endpoints and add asAdapter, while the plain functions return the
 * stream unadapted.
 */
package repository

import io.reactivex.Flowable
import io.reactivex.functions.BiFunction
import me.ondoc.core.rx.asAdapter
import me.ondoc.core.rx.filterByType
import me.ondoc.data.wrappers.DirectionModelWrapper
import me.ondoc.data.wrappers.DirectionWrapperType
import me.ondoc.data.wrappers.SpecializationModelWrapper
import me.ondoc.data.wrappers.SpecializationWrapperType
import me.ondoc.patient.data.PatientEndpoints

fun AppRouter.countDirections(type: DirectionWrapperType): Flowable<Int> {
    return countDirectionsBy(endpoints, type = type)
            .asAdapter()
}

/**
 * Without arguments, query is null and the type is ALL. The search variant passes its query
 * together with SEARCH.
 */
fun countDirectionsBy(endpoints: PatientEndpoints, query: String? = null, type: DirectionWrapperType = DirectionWrapperType.ALL): Flowable<Int> {
    return Flowable
            .zip(Flowable.just(0L),
                    endpoints.getDirections(query).toFlowable(),
                    BiFunction(::toDirectionSearchResult))
            .filterByType(DirectionModelWrapper, type)
            .map(::countItems)
}

/**
 * The id is always the 0L supplied by the zip.
 */
private fun toDirectionSearchResult(id: Long, data: List<DirectionModelWrapper>) = id to data
private fun countItems(data: List<Any>) = data.size





/**
 * query and clinicId may both be null and are passed to the request unchanged.
 */
fun countSpecializations(endpoints: PatientEndpoints, query: String?, clinicId: Long?, type: SpecializationWrapperType): Flowable<Int> {
    return Flowable
            .zip(Flowable.just(0L),
                    endpoints.getSpecializations(query, clinicId).toFlowable(),
                    BiFunction(::toSpecializationSearchResult))
            .filterByType(SpecializationModelWrapper, type)
            .map(::countSpecializationItems)
}

private fun toSpecializationSearchResult(id: Long, data: List<SpecializationModelWrapper>) = id to data
private fun countSpecializationItems(data: List<Any>) = data.size
fun AppRouter.countDirectionsForSearch(query: String?): Flowable<Int> {
    return countDirectionsBy(endpoints, query, type = DirectionWrapperType.SEARCH)
            .asAdapter()
}
fun AppRouter.countSpecializationsForSearch(query: String?, clinicId: Long?): Flowable<Int> {
    return countSpecializations(endpoints, query, clinicId, SpecializationWrapperType.SEARCH)
            .asAdapter()
}
