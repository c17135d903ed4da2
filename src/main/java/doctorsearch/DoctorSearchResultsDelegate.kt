package doctorsearch

import app.search.FilterSearchPresenter
import app.search.putNearby
import emptystate.EmptyViewState
import io.reactivex.Flowable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.rxCompletable
import kotlinx.coroutines.withContext
import kotlinx.coroutines.rx2.rxSingle
import me.ondoc.data.models.filters.DoctorsFilterModel
import me.ondoc.patient.libs.network.doctorsearch.data.DoctorSearchEndpoints
import processing.ActionProcessor
import session.UserIdProvider

/**
 * The doctor search's results: the doctors the filter narrows, a page of [PAGE_SIZE] at a time. The
 * query is the text typed, else the title of the specialization picked; the consultation quick
 * filters keep the doctors who give any of the kinds checked; nearby waits for the device's
 * location (the base's rules).
 */
class DoctorSearchResultsDelegate(
    private val userIdProvider: UserIdProvider,
    processor: ActionProcessor,
    private val endpoints: DoctorSearchEndpoints,
) : FilterSearchPresenter<DoctorSearchView, DoctorsFilterModel, List<FoundDoctorItem>>(userIdProvider, processor) {

    private var filter = DoctorsFilterModel()

    override fun getFilter(): DoctorsFilterModel = filter

    override fun getInitialFilter(): DoctorsFilterModel = DoctorsFilterModel()

    override fun bindFilter(filter: DoctorsFilterModel) {
        this.filter = filter
    }

    override fun getQuickFilters(): List<Pair<String, Boolean>> = QUICK_FILTERS.map { (tag, type) ->
        tag to if (type == null) filter.isNearby else type in filter.appointmentTypes
    }

    /** A quick filter checked or unchecked: nearby goes through the diff, a consultation kind narrows the list. */
    fun changeQuickFilterState(tag: String, isChecked: Boolean) {
        val type = QUICK_FILTERS.firstOrNull { it.first == tag }?.second
        if (type == null) {
            onFilterDiff(HashMap<String, Any>().putNearby(isChecked))
            return
        }
        if (isChecked) filter.appointmentTypes.add(type) else filter.appointmentTypes.remove(type)
        updateView()
        loadData(false)
    }

    override fun createRequest(listsSizes: Pair<Int, Int>, filter: DoctorsFilterModel): Flowable<List<FoundDoctorItem>> = rxSingle {
        endpoints.getDoctors(
            offset = listsSizes.first, limit = PAGE_SIZE, query = searchText(filter),
            appointmentTypes = filter.appointmentTypes.toList(), fixedDate = null, homePageSectionId = null,
            deepLinkToDoctorId = null, gender = null, specializationId = null, clinicIds = null, clinicScopeId = null,
            cysaVanIds = filter.programId.takeIf { it != -1L }?.let(::listOf), searchDoctorBySpecialization = null,
            cysaVanId = null, cysaVanPrice = null, directSpecializationId = null, clinicId = null, medicineType = null,
            experience = null, onlyAvailable = null, age = null, results = emptyList(), orderType = null,
            wellcomeBonusDept = null, medicineId = null, bonus = null,
        ).map { FoundDoctorItem(it.id, it.name, it.specializations, it.clinicIds) }
    }.toFlowable()

    override fun onNext(result: List<FoundDoctorItem>) {
        items.addAll(result)
        listsSizes = items.size to 0
        view?.setPagingEnabled(true)
        view?.setCanLoadMore(result.size == PAGE_SIZE)
    }

    override fun onComplete() {
        super.onComplete()
        view?.showEmptyViewState(items.isEmpty(), EmptyViewState.NOTHING_FOUND)
    }

    /** Whether the filter screen may be offered: a signed-in patient has a medical card to search for. */
    fun hasMedicalCardAvailable(): Boolean = userIdProvider.currentUserId() != -1L

    /** Marks the found doctor one of the patient's favourites; the list is loaded again after. */
    fun markDoctorProfileFavorite(doctorId: Long) {
        view?.showFavoriteProgress(true, null)
        addRequest(rxCompletable(Dispatchers.Main) { withContext(Dispatchers.Default) { endpoints.addFavoriteDoctor(doctorId) } }
            .subscribe({ view?.showFavoriteProgress(false, null) }, { view?.showFavoriteProgress(false, it) }))
    }

    /** Hands the found doctor [doctorId] back to the screen that asked for one. */
    fun selectDoctor(doctorId: Long) {
        val doctor = items.filterIsInstance<FoundDoctorItem>().firstOrNull { it.id == doctorId } ?: return
        view?.onDoctorSelected(doctor.names(), NO_PLACE, doctor.specializations.map { -1L to it }, "")
    }

    companion object {
        const val PAGE_SIZE = 20

        /** The place of a doctor the search gives none for. */
        val NO_PLACE = Triple(0.0, 0.0, "")

        /** The quick filters' tags with the consultation kind each keeps (none for nearby). */
        val QUICK_FILTERS = listOf(
            "search_filter_tag::nearby" to null,
            "search_filter_tag::video_consultation" to "online",
            "search_filter_tag::appointment_consultation" to "clinic",
            "search_filter_tag::chat_consultation" to "chat",
        )

        /** What the server is asked for: the text typed, else the picked specialization's title (null for all). */
        fun searchText(filter: DoctorsFilterModel): String? =
            filter.query.ifBlank { filter.specialization.title }.trim().ifEmpty { null }
    }
}

/** The doctor's id with the name, surname and patronymic its full name ("Surname Name Patronymic") holds. */
fun FoundDoctorItem.names(): Pair<Long, Triple<String, String, String?>> {
    val parts = name.trim().split(Regex("\\s+"))
    return id to Triple(parts.getOrElse(1) { "" }, parts[0], parts.drop(2).joinToString(" ").ifEmpty { null })
}
