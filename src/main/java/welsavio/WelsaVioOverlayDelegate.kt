package welsavio

import app.navigation2.Navigator
import app.search.SearchPresenter
import app.search.SimpleSearchView
import clinics.ClinicCallbacks
import io.reactivex.Flowable
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.data.PatientEndpoints
import me.ondoc.patient.data.models.vm.ClinicListViewModel
import org.koin.core.context.GlobalContext
import processing.ActionProcessor
import recycler.TypedItem
import repository.AppRouter

/**
 * The older clinic search's overlay: the clinics whose name or address holds the query typed (only
 * the patient's own where the search is only-my). A clinic picked ([ixbeDex]) is handed to the view
 * and its profile opens.
 */
class WelsaVioOverlayDelegate<V>(
    @Suppress("UNUSED_PARAMETER") usecases: AppRouter,
    processor: ActionProcessor,
) : SearchPresenter<SimpleSearchView>(processor) {

    override fun createQueryFlow(query: String): Flowable<List<TypedItem>> =
        GlobalContext.get().get<PatientEndpoints>()
            .searchClinics(query, null, null, null, null, null, null, isOnlyMy().takeIf { it }, 0, LIMIT)
            .map<List<TypedItem>> { it }
            .toFlowable()

    override fun setClinicId(clinicId: Long) = Unit

    /** The clinic [clinicId] of those found is picked: its details go to the view, its profile opens. */
    fun ixbeDex(clinicId: Long) {
        val clinic = items.filterIsInstance<ClinicListViewModel>().firstOrNull { it.id == clinicId } ?: return
        (view as? ClinicCallbacks)?.openClinicDetails(clinic.id to clinic.name, Triple(null, null, clinic.address))
        GlobalContext.get().get<Navigator<Destination>>(Destination.qualifier())
            .forwardTo(Destination.SyneTec(Destination.SyneTec.Mode.Self(false, clinic.id)))
    }

    private companion object {
        const val LIMIT = 20
    }
}
