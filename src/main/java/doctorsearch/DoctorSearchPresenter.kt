/*
 * Builds the doctor search results' presenter from a user id provider and two schedulers. The
 * constructors form a chain: the public one looks up the action processor and search endpoints in
 * Koin's global context, the next builds the results delegate, and the last builds the favourite
 * delegate around that same delegate. Every FilterSearchContract call goes straight to the results
 * delegate. After a clinic favourite change succeeds, the list reloads through that delegate.
 */
package doctorsearch

import app.search.FilterSearchContract
import io.reactivex.Scheduler
import me.ondoc.data.models.filters.DoctorsFilterModel
import me.ondoc.patient.libs.network.data.ClinicProfileEndpoints
import me.ondoc.patient.libs.network.doctorsearch.data.DoctorSearchEndpoints
import org.koin.core.context.GlobalContext
import processing.ActionProcessor
import session.UserIdProvider

/**
 * The doctor search results' presenter: the found doctors ([doctorSearchResultsDelegate], which it
 * is to its screen) and the clinic the patient picks as theirs when the search has none to search
 * in ([syneTecFavoriteDelegate]).
 */
class DoctorSearchPresenter private constructor(
    val doctorSearchResultsDelegate: DoctorSearchResultsDelegate,
    val syneTecFavoriteDelegate: SyneTecFavoriteDelegate,
) : FilterSearchContract<DoctorSearchView, DoctorsFilterModel> by doctorSearchResultsDelegate {

    /**
     * Koin must already be started and able to resolve an ActionProcessor and
     * DoctorSearchEndpoints, or these lookups throw while the presenter is being built.
     */
    constructor(userIdProvider: UserIdProvider, ioScheduler: Scheduler, uiScheduler: Scheduler) : this(
        userIdProvider,
        GlobalContext.get().get<ActionProcessor>(),
        GlobalContext.get().get<DoctorSearchEndpoints>(),
        ioScheduler,
        uiScheduler,
    )

    private constructor(
        userIdProvider: UserIdProvider,
        processor: ActionProcessor,
        endpoints: DoctorSearchEndpoints,
        ioScheduler: Scheduler,
        uiScheduler: Scheduler,
    ) : this(DoctorSearchResultsDelegate(userIdProvider, processor, endpoints), ioScheduler, uiScheduler)

    /**
     * The callback captures this results delegate, so a successful clinic favourite change calls
     * loadData(false) on the same list the presenter forwards to.
     */
    private constructor(results: DoctorSearchResultsDelegate, ioScheduler: Scheduler, uiScheduler: Scheduler) : this(
        results,
        SyneTecFavoriteDelegate(GlobalContext.get().get<ClinicProfileEndpoints>(), ioScheduler, uiScheduler) { results.loadData(false) },
    )
}
