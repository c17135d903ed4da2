/*
 * Declares what the insurance details screen does for its delegate: show each part of a loaded
 * program, show phones and documents, open the next screens and report errors.
 * InsuranceDetailsDelegate calls the show methods in one pass when a program arrives. It calls
 * showPhones and showProgram only once a program has been loaded.
 */
package insurance

import clinicactions.ClinicCallListener
import me.ondoc.data.models.ClinicModel
import me.ondoc.data.models.FileModel
import me.ondoc.patient.data.models.vm.MiniDoctorViewModel

/** The details of the patient's active insurance program ([InsuranceDetailsDelegate]). */
interface InsuranceDetailsView : ClinicCallListener {
    fun loadClinicDetails()

    fun reloadDetails()

    fun showTitles(titles: List<String>?)

    fun showImage(imageUrl: String?)

    /**
     * All four texts arrive as the server sends them, and any of them may be null.
     */
    fun showCertificate(certificateNumber: String?, endDate: String?, dateOfBirthOwner: String?, ownerFullName: String?)

    fun showCertificateFile(file: FileModel?)

    fun showServices(services: String?, servicesAsHtml: String?)

    fun callDispatcher(dispatcherPhone: String?)

    /**
     * The delegate passes an empty text for a missing phone, never null.
     */
    fun showPhones(phone: String, additionalPhone: String)

    /**
     * isAvailableOther is true only when the program's flag is true; a null flag counts as false.
     */
    fun showClinic(clinic: ClinicModel?, isAvailableOther: Boolean)

    /**
     * Gets the program clinic's id, or null when the program has no clinic.
     */
    fun onClinicIdBound(clinicId: Long?)

    fun showDoctor(doctorViewModel: MiniDoctorViewModel?, isCallAvailable: Boolean)

    fun showDocuments(documents: List<FileModel>)

    /**
     * fileIds holds the ids of all the program's documents in order, and is empty when none were
     * loaded.
     */
    fun selectFiles(selectedId: Long, fileIds: LongArray)

    /** The pharmacy's page, none without one. */
    fun showPharmacyUrl(url: String?)

    /** The link to the territory the program covers, or none. */
    fun showViewState(state: InsuranceView.ViewState)

    /**
     * Each flag is false when the program has no options. callback also needs a clinic that allows
     * call backs, appointmentDoctorCall needs a clinic, and pharmacy needs a non-empty pharmacy
     * url.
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

    fun setMakeAppointmentVisible(visible: Boolean)

    fun setCallbackVisible(visible: Boolean)

    fun setPolicyVisible(visible: Boolean)

    /** An appointment under the program [programId] (at [clinicIdForProgram] where it names one). */
    fun showProgram(programId: Long, clinicIdForProgram: Long?)

    fun openClinicChatSearch()

    fun showClinicChatNotAvailable()

    fun showError(message: Int)

    /**
     * Gets the failure of the program's request.
     */
    fun showError(error: Throwable)
}
