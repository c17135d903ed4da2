/*
 * Turns each grouped clinics response into a pair of view-model lists. The first list comes from
 * the my group and the second from the other group. The extension flatMaps every response into
 * buildClinicLists. That function converts each group separately and zips the two single-list
 * streams, so one pair is emitted per response.
 */
package repository

import io.reactivex.Flowable
import io.reactivex.functions.BiFunction
import me.ondoc.data.models.response.GroupedClinicsResponseModel
import me.ondoc.patient.data.models.vm.ClinicListViewModel
import org.reactivestreams.Publisher
import tuples.ExtraPair
import tuples.ExtraPairs

fun Flowable<GroupedClinicsResponseModel>.mapGroupedClinics(): Flowable<ExtraPair<List<ClinicListViewModel>, List<ClinicListViewModel>>> {
    return this.flatMap {
        buildClinicLists(it)
    }
}

private fun buildClinicLists(grouped: GroupedClinicsResponseModel): Publisher<ExtraPair<List<ClinicListViewModel>, List<ClinicListViewModel>>> {
    val clinicsList = Flowable.fromIterable(grouped.my)
            .map { ClinicListViewModel(it) }
            .toList()
            .toFlowable()
    val clinicsOther = Flowable.fromIterable(grouped.other)
            .map { ClinicListViewModel(it) }
            .toList()
            .toFlowable()
    // Each side emits exactly one list, so zip emits one pair. An empty group gives an empty list
    // rather than no emission.
    return Flowable.zip(clinicsList, clinicsOther, BiFunction { my: List<ClinicListViewModel>, other: List<ClinicListViewModel> ->
        pairClinicLists(my, other)
    })
}

private fun pairClinicLists(my: List<ClinicListViewModel>,
                            other:List<ClinicListViewModel>): ExtraPair<List<ClinicListViewModel>, List<ClinicListViewModel>> {
    val m = my
    val o = other
    return ExtraPairs.of(m, o)
}
