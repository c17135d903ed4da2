package search.overlay

import android.view.View
import app.search.SearchPresenter
import app.search.SimpleSearchView
import app.specialization.ui.SpecializationGroupsView
import coldstart.ColdStartType
import doctorsearch.DoctorRowCallbacks
import doctorsearch.DoctorSearchViewBinder
import doctorsearch.FoundDoctorItem
import doctorsearch.names
import kotlinx.coroutines.rx2.rxSingle
import io.reactivex.Flowable
import me.ondoc.patient.data.models.vm.HeaderListViewModel
import me.ondoc.patient.data.models.vm.SpecializationViewModel
import me.ondoc.patient.libs.network.doctorsearch.data.DoctorSearchEndpoints
import org.koin.core.context.GlobalContext
import processing.ActionProcessor
import recycler.TypedItem
import search.complex.FilterDiffListener
import search.complex.SearchOverlayFragment
import app.search.SearchContract
import doctorsearch.R

/** The doctor overlay's view: what it found, and a found doctor handed back. */
interface DoctorSearchOverlayContract : SimpleSearchView, DoctorRowCallbacks {
    fun onDoctorSelected(
        doctor: Pair<Long, Triple<String, String, String?>>,
        address: Triple<Double, Double, String>,
        specializations: List<Pair<Long, String>>,
        avatarUrl: String?,
    )
}

/**
 * What the doctor overlay finds for a query: the specializations whose name holds it, then the
 * doctors whose name or specialization does (those of the patient's clinics first), each under its
 * header. [selectDoctor] hands a found doctor back to the view.
 */
class DoctorSearchOverlayDelegate(
    processor: ActionProcessor,
    private val endpoints: DoctorSearchEndpoints,
) : SearchPresenter<DoctorSearchOverlayContract>(processor) {

    private var clinicId = -1L

    override fun setClinicId(clinicId: Long) {
        this.clinicId = clinicId
    }

    override fun createQueryFlow(query: String): Flowable<List<TypedItem>> = rxSingle {
        val specializations = endpoints.getSpecializations(
            0, LIMIT, query, clinicId.takeIf { it != -1L }?.let(::listOf), null, null, null, null, null, null,
        )
        val page = endpoints.getGroupedDoctors(0, LIMIT, query, filterList = false, withChat = false)
        val doctors = (page.primary + page.secondary).map { FoundDoctorItem(it.id, it.name, it.specializations) }
        buildList<TypedItem> {
            if (specializations.isNotEmpty()) {
                add(HeaderListViewModel(titleRes = R.string.doctor_search_specializations, id = -2))
                specializations.forEach { add(SpecializationViewModel(it.id, it.name)) }
            }
            if (doctors.isNotEmpty()) {
                add(HeaderListViewModel(titleRes = R.string.doctor_search_doctors, id = -3))
                addAll(doctors)
            }
        }
    }.toFlowable()

    /** Hands the found doctor [doctorId] back to the view. */
    fun selectDoctor(doctorId: Long) {
        val doctor = items.filterIsInstance<FoundDoctorItem>().firstOrNull { it.id == doctorId } ?: return
        view?.onDoctorSelected(doctor.names(), Triple(0.0, 0.0, ""), doctor.specializations.map { -1L to it }, null)
    }

    private companion object {
        const val LIMIT = 20
    }
}

/** The doctor overlay's presenter: its search ([doctorSearchOverlayDelegate]), which it is to its screen. */
class DoctorSearchOverlayPresenter private constructor(
    val doctorSearchOverlayDelegate: DoctorSearchOverlayDelegate,
) : SearchContract<DoctorSearchOverlayContract> by doctorSearchOverlayDelegate {
    constructor() : this(DoctorSearchOverlayDelegate(GlobalContext.get().get(), GlobalContext.get().get()))
}

/**
 * The doctor search's overlay: the query typed finds specializations and doctors; with no query the
 * specialization groups show. A specialization picked, or the query sent, goes to the results; a
 * doctor tapped offers its actions ([showProfileActions]).
 */
abstract class DoctorSearchOverlayView : SearchOverlayFragment<DoctorSearchViewBinder>(), DoctorSearchOverlayContract {

    override lateinit var presenter: DoctorSearchOverlayPresenter

    override val dataSource get() = presenter.doctorSearchOverlayDelegate

    override fun initPresenter() {
        presenter = DoctorSearchOverlayPresenter()
    }

    override fun createAdapter() = DoctorSearchViewBinder(requireContext(), this)

    override fun createContentView(callbacks: FilterDiffListener): View =
        SpecializationGroupsView(requireContext(), ColdStartType.DOCTOR).apply { setQuickFilterCallbacks(callbacks) }

    override fun showItems(items: List<TypedItem>) {
        setRefreshState(false, null)
        super.showItems(items)
    }
}
