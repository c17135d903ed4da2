/*
 * Each doctor change or search cancels the running load and starts another on the main thread.
 * Fetching and filtering run on IO, and the result reaches the bound view only if it is a ListView
 * of specializations. A clinic change takes effect at the next load.
 */
package listing

import di.ComponentsHolder
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.ondoc.data.models.SpecializationModel
import me.ondoc.patient.libs.network.doctorsearch.data.DoctorSearchEndpoints
import mvp.ListView
import org.koin.mp.KoinPlatform
import processing.ActionProcessor

/**
 * Loads a doctor's specializations ([setDoctorId]; with no doctor, all of them, of the clinic
 * [setClinicId] when one is given) whose name holds the query ([onSearch]), in one page, and shows
 * them on the bound list view.
 */
class ListDelegate<V>(private val processor: ActionProcessor) :
    mvp.BasePresenter<V>(), ListDelegateBase<SpecializationModel, V> {

    /**
     * Any id of zero or less skips the doctor filter.
     */
    private var doctorId = -1L
    private var clinicId: Long? = null
    private var query = ""
    private var loading: Job? = null

    fun setDoctorId(doctorId: Long) {
        this.doctorId = doctorId
        loadData(false)
    }

    override fun setClinicId(clinicId: Long) {
        // Zero or less clears the clinic, so specializations are fetched without one.
        this.clinicId = clinicId.takeIf { it > 0 }
    }

    override fun onSearch(query: String) {
        this.query = query
        loadData(false)
    }

    @Suppress("UNCHECKED_CAST")
    override fun loadData(isPaging: Boolean) {
        // The list is one page: there is nothing more to load.
        if (isPaging) return
        loading?.cancel()
        // Copies of this call's values, so a later change can't alter this load's filter.
        val doctorId = doctorId
        val query = query
        loading = CoroutineScope(Dispatchers.Main).launch {
            // Re-read on each use, as the view may be unbound while loading.
            val list = { view as? ListView<SpecializationModel> }
            list()?.setRefreshState(true, null)
            val found = runCatching {
                withContext(Dispatchers.IO) {
                    val all = ComponentsHolder.patientEndpoints.getSpecializations(clinicId).blockingGet()
                    val names = if (doctorId > 0) {
                        KoinPlatform.getKoin().get<DoctorSearchEndpoints>().getDoctorProfile(doctorId).specializations
                    } else null
                    // Case-insensitive substring match; an empty query keeps every name.
                    all.filter { (names == null || it.name in names) && it.name.contains(query, ignoreCase = true) }
                }
            }
            // runCatching also catches cancellation; rethrowing it ends a superseded load without
            // showing an error.
            found.exceptionOrNull()?.let { if (it is CancellationException) throw it }
            list()?.setRefreshState(false, found.exceptionOrNull())
            found.onSuccess {
                list()?.showItems(it)
                // One page only, so paging is switched off after each success.
                list()?.setCanLoadMore(false)
            }.onFailure { list()?.showError(it) }
        }
    }

    override fun unbind() {
        loading?.cancel()
        super.unbind()
    }
}
