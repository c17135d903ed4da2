/*
 * Loads a page of the user's own grouped doctors and caches the my group as wrappers. It emits a
 * pair of the response's combined doctor count and the number of cached items. loadDoctorsPage
 * gets an offset from offsetFlow and flatMaps it into buildDoctorsPageFlow. That function requests
 * the page and zips the offset with the response, and mapGroupedDoctors then caches the my group
 * and counts.
 */
package repository

import common.adapt
import common.cacheWrappers
import common.offsetFlow
import io.reactivex.Flowable
import io.reactivex.functions.BiFunction
import me.ondoc.data.models.response.GroupedDoctorsResponseModel
import me.ondoc.data.wrappers.DoctorModelWrapper
import me.ondoc.data.wrappers.DoctorWrapperType
import me.ondoc.patient.data.PatientEndpoints
import org.reactivestreams.Publisher
import tuples.ExtraPair
import tuples.ExtraPairs

class DoctorsPageRepository(private val endpoints: PatientEndpoints) : DoctorsPageApi {

    private fun buildDoctorsPageFlow(totalOffset: Long,
                                     sortTypes: List<String>?,
                                     offsetValue: Long): Publisher<ExtraPair<Long, Long>> {
        val offsetStream = Flowable.just(offsetValue)
        // Every other filter keeps its default value
        val responseFlow = endpoints.getGroupedDoctors(totalOffset, sortTypes = sortTypes, onlyMy = true).toFlowable()
        // The zip pairs the single offset with the single response and yields a Flowable per pair,
        // which flatMap then flattens into its pairs.
        return Flowable.zip(offsetStream, responseFlow, BiFunction<Long, GroupedDoctorsResponseModel, Flowable<ExtraPair<Long, Long>>> { offset, model ->
            mapGroupedDoctors(offset, model)
        }).flatMap({ it })
    }

    private fun mapGroupedDoctors(offset: Long, data: GroupedDoctorsResponseModel): Flowable<ExtraPair<Long, Long>> {
        // Counts both groups, so 3 my and 5 other give 8, even though only the my group is cached
        // below.
        val itemsCountStream = Flowable.just((data.my.size + data.other.size).toLong())
        val pairStream = Flowable.just(ExtraPairs.of(offset, data.my))
        // The offset travels with the my list into cacheWrappers, whose emitted list size becomes
        // the second element of the result.
        val cachedPart = cacheWrappers(pairStream, DoctorModelWrapper, DoctorWrapperType.MY)
        return Flowable.zip(itemsCountStream, cachedPart, BiFunction<Long, List<Any>, ExtraPair<Long, Long>> { count, items ->
            countCachedOffset(count, items)
        })
    }

    /**
     * The offset parameter here receives the combined count from mapGroupedDoctors, not the page
     * offset. The pair is therefore (total count, cached item count).
     */
    private fun countCachedOffset(offset: Long, cachedOffset: List<Any>): ExtraPair<Long, Long> {
        val l = cachedOffset.size.toLong()
        val off = offset
        return ExtraPairs.of(off, l)
    }

    override fun loadDoctorsPage(totalOffset: Long,
                                 withOffset: Boolean,
                                 sortTypes: List<String>?): Flowable<ExtraPair<Long, Long>> {
        val offsetForUpdating = offsetFlow(withOffset, DoctorModelWrapper, DoctorWrapperType.MY)
        val pageFlow = offsetForUpdating.flatMap { offset ->
            buildDoctorsPageFlow(totalOffset, sortTypes, offset)
        }
        return pageFlow.adapt()
    }


}
