package welsavio

import app.search.FilterSearchPresenter
import app.search.FilterSearchView
import clinics.ClinicCallbacks
import io.reactivex.Flowable
import me.ondoc.data.models.filters.ClinicSchedule
import me.ondoc.data.models.filters.ClinicsFilterModel
import me.ondoc.data.models.filters.FeatureType
import me.ondoc.data.models.filters.WorkingType
import me.ondoc.patient.data.PatientEndpoints
import me.ondoc.patient.data.models.vm.ClinicListViewModel
import org.koin.core.context.GlobalContext
import processing.ActionProcessor
import repository.AppRouter
import session.UserIdProvider

/** The older clinic search's results screen. */
interface WelsaVioResultsView : FilterSearchView<ClinicsFilterModel>, ClinicCallbacks

/**
 * The older clinic search's results: the clinics the filter narrows (the query, else the picked
 * specialization's title; the city; the home call service; the schedule; only the patient's own
 * where the search is only-my), a page of [PAGE_SIZE] at a time. The quick filters (home call,
 * round the clock) switch the filter's fields on the list itself.
 */
class WelsaVioResultsDelegate<V>(
    userLoggedIdProvider: UserIdProvider,
    @Suppress("UNUSED_PARAMETER") usecases: AppRouter,
    processor: ActionProcessor,
) : FilterSearchPresenter<WelsaVioResultsView, ClinicsFilterModel, List<ClinicListViewModel>>(userLoggedIdProvider, processor) {

    private var filter = ClinicsFilterModel()

    override fun getFilter(): ClinicsFilterModel = filter

    override fun getInitialFilter(): ClinicsFilterModel = ClinicsFilterModel()

    override fun bindFilter(filter: ClinicsFilterModel) {
        this.filter = filter
    }

    override fun getQuickFilters(): List<Pair<String, Boolean>> = listOf(
        HOME_CALL to filter.homeCall,
        ROUND_THE_CLOCK to (filter.schedule == ClinicSchedule.ROUND_THE_CLOCK),
    )

    /** A quick filter checked or unchecked narrows or widens the list. */
    fun changeQuickFilterState(tag: String, isChecked: Boolean) {
        when (tag) {
            HOME_CALL -> filter.homeCall = isChecked
            ROUND_THE_CLOCK -> filter.schedule = if (isChecked) ClinicSchedule.ROUND_THE_CLOCK else ClinicSchedule.WHATEVER
            else -> throw IllegalArgumentException("Unknown filter tag: $tag")
        }
        updateView()
        loadData(false)
    }

    override fun createRequest(listsSizes: Pair<Int, Int>, filter: ClinicsFilterModel): Flowable<List<ClinicListViewModel>> =
        GlobalContext.get().get<PatientEndpoints>().searchClinics(
            filter.query.ifEmpty { filter.specialization.title },
            filter.city.first.takeIf { it != -1L },
            null,
            FeatureType.HOUSE_CALL.name.takeIf { filter.homeCall },
            when (filter.schedule) {
                ClinicSchedule.WHATEVER -> null
                ClinicSchedule.ROUND_THE_CLOCK -> WorkingType.all_day.name
                ClinicSchedule.OPENED_NOW -> WorkingType.now.name
            },
            filter.coords.first.takeIf { filter.isNearby },
            filter.coords.second.takeIf { filter.isNearby },
            hasOnlyMy().takeIf { it },
            listsSizes.first,
            PAGE_SIZE,
            filter.programId.takeIf { it != -1L },
        ).toFlowable()

    override fun onNext(result: List<ClinicListViewModel>) {
        items.addAll(result)
        listsSizes = items.size to 0
        view?.setPagingEnabled(true)
        view?.setCanLoadMore(result.size == PAGE_SIZE)
    }

    /** The clinic [clinicId] of those found is picked: its details go to the view. */
    fun onClinicSelected(clinicId: Long) {
        val clinic = items.filterIsInstance<ClinicListViewModel>().firstOrNull { it.id == clinicId } ?: return
        view?.openClinicDetails(clinic.id to clinic.name, Triple(null, null, clinic.address))
    }

    companion object {
        const val HOME_CALL = "search_filter_tag::home_call"
        const val ROUND_THE_CLOCK = "search_filter_tag::round_the_clock"
        private const val PAGE_SIZE = 20
    }
}
