/*
 * Lists what the clinics overview screen must do for its feed's delegate: show rows, toggle the
 * add button, open screens by clinic id and report errors.
 */
package clinicsoverview

import app.clinic.feed.ClinicActionCallbacks
import me.ondoc.patient.data.models.vm.ClinicFeedViewModel
import mvp.ListView

/** The clinics overview as its feed's delegate sees it. */
interface ClinicsOverviewDelegateView : ListView<ClinicFeedViewModel>, ClinicActionCallbacks {
    fun setAddButtonVisible(showAddButton: Boolean)
    fun hideAddButton()
    fun openClinicRequest()
    fun openFilters()
    fun openSyneTec(clinicId: Long)
    fun openClinicChat(clinicId: Long)
    fun onClinicSelected(model: Long)
    fun reloadClinics()
    /**
     * Takes a string resource id that holds the address to open.
     */
    fun openUrl(urlRes: Int)
    fun showActionDialog()
    fun scheduleProgressHide()
    fun hideProgressOnStop()
    fun updateSwipeRefreshOffset()
    fun onErrorOccurred(error: Throwable)

    /** A clinic row's chat button. */
    override fun onClinicOpened(id: Long) = openClinicChat(id)
}
