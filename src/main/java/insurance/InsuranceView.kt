/*
 * Lists the calls a presenter uses to drive the insurance screen. They show policy details,
 * phones, documents, clinic and doctor, toggle sections, and open calls, links, files, clinics,
 * appointments or programs. ViewState switches the screen between a state that carries a link and
 * an empty one.
 */
package insurance

import mvp.BaseView
import me.ondoc.data.models.ClinicModel
import me.ondoc.data.models.FileModel
import me.ondoc.patient.data.models.vm.MiniDoctorViewModel

interface InsuranceView : BaseView {

    fun setDocumentsVisible(visible: Boolean)

    fun openDocument(file: FileModel)

    fun call(phone: String)

    fun showTitles(titles: List<String>)

    fun showPhones(phone: String, additionalPhone: String)

    fun showDispatcherPhone(dispatcherPhone: String)

    fun showDocuments(documents: List<FileModel>)

    fun showCertificate(certificateNumber: String, endDate: String, dateOfBirthOwner: String, ownerFullName: String)

    fun showClinic(clinic: ClinicModel, isAvailableOther: Boolean)

    fun showState(state: ViewState)

    fun setCallbackVisible(visible: Boolean)

    fun setPolicyVisible(visible: Boolean)

    fun openClinic(clinicId: Long)

    /**
     * Receives the services both as plain text and as an HTML string.
     */
    fun showServices(services: String, servicesAsHtml: String)

    fun openAppointment(clinicId: Long?)

    fun openProgram(programId: Long, clinicIdForProgram: Long?)

    fun showDoctor(doctorViewModel: MiniDoctorViewModel, isCallAvailable: Boolean)

    fun showMessage(message: Int)

    fun openUrl(url: String)

    fun openFiles(selectedId: Long, fileIds: LongArray)

    /**
     * One Boolean per call option, all passed in a single call so the view sets every option at
     * once.
     */
    fun showCallOptions(
        emergencyCall: Boolean,
        appointmentCall: Boolean,
        callback: Boolean,
        dispatchCenterChat: Boolean,
        buyTravelingPolicy: Boolean,
        pharmacy: Boolean,
        buyTravelingPolicyWithUrl: Boolean,
        appointmentDoctorCall: Boolean,
        chat: Boolean,
    )

    fun openUri(uri: String)

    /**
     * Sealed, so a when over ViewState is exhaustive with just the Shown and Empty branches.
     */
    sealed interface ViewState {

        data class Shown(val link: String) : ViewState

        object Empty : ViewState
    }
}
