/*
 * Pages sender models from the patient endpoints into one list, doctors first and then clinics,
 * and pushes the list to the view on each refresh. loadPage and refreshView share the offsets and
 * the two has-more flags: once a doctor page comes back short, refreshView starts the first clinic
 * page itself. The toggle calls send the new enabled state and reload from scratch only on error.
 */
package ui.notifications.senders

import di.ComponentsHolder
import mvp.getView
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import me.ondoc.data.models.SenderModel
import me.ondoc.patient.data.PatientEndpoints
import mvp.ListDataSource
import mvp.ListPresenter
import processing.ActionProcessor
import common.adapt

class SenderListDelegate<View : SenderListView>(
    processor: ActionProcessor
) : ListPresenter<SenderModel, View>(processor), ListDataSource<SenderModel, View> {

    var senders: List<SenderModel> = emptyList()
        private set

    private var clinicOffset = 0
    private var doctorOffset = 0

    /**
     * Endpoints are looked up from ComponentsHolder on first use, not at construction.
     */
    private val endpointsLazy = lazy {
        ComponentsHolder.patientEndpoints
    }

    private val endpoints: PatientEndpoints by endpointsLazy

    private var hasMoreClinics = true
    private var hasMoreDoctors = true

    // Doctors are loaded first; clinics are paged in once doctors are exhausted
    override fun loadPage(append: Boolean): Flowable<Int> {
        // A fresh load resets both offsets and both flags, so it always starts with the doctor
        // page at offset 0.
        if (!append) {
            hasMoreClinics = true
            hasMoreDoctors = true
            clinicOffset = 0
            doctorOffset = 0
        }
        return when {
            hasMoreDoctors -> endpoints.getDoctorSenders(doctorOffset)
                .toFlowable()
                .map { models ->
                    if (append) {
                        senders = senders + models
                        doctorOffset += models.size
                    } else {
                        senders = models
                        doctorOffset = models.size
                    }
                    // A page shorter than pageSize marks doctors as exhausted. For example, with a
                    // pageSize of 20, a page of 7 models sets the flag, and the next append goes
                    // to clinics.
                    if (models.size < pageSize) {
                        hasMoreDoctors = false
                    }
                    pageSize
                }
                .adapt()

            else -> endpoints.getClinicSenders(clinicOffset)
                .toFlowable()
                .map { models ->
                    if (append) {
                        senders = senders + models
                        clinicOffset += models.size
                    } else {
                        senders = models
                        clinicOffset = models.size
                    }
                    if (models.size < pageSize) {
                        hasMoreClinics = false
                    }
                    models.size
                }
                .adapt()
        }
    }

    override fun refreshView() {
        super.refreshView()
        getView()?.showItems(senders)
        getView()?.showEmptyState(senders.isEmpty())
        // This fires after doctors run out. clinicOffset is still 0 only until a clinic page has
        // been added, so the call appends the first clinic page after the doctors.
        if (!hasMoreDoctors && hasMoreClinics && clinicOffset == 0) {
            loadData(true)
        }
    }

    fun setClinicEnabled(clinicId: Long, checked: Boolean) {
        // Success is not observed; on failure the list is reloaded from the server. The row's
        // model already holds the new state.
        endpoints.setClinicSenderEnabled(clinicId, checked)
            .toFlowable()
            .adapt()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({}, { loadData(false) })
    }

    fun setDoctorEnabled(doctorId: Long, checked: Boolean) {
        endpoints.setDoctorSenderEnabled(doctorId, checked)
            .toFlowable()
            .adapt()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({}, { loadData(false) })
    }
}
