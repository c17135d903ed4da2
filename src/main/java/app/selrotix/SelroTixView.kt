package app.selrotix

import me.ondoc.data.models.ProgramModel
import me.ondoc.data.models.local.LocalMiniSpecializationDoctorOnlineModel
import recycler.TypedItem

/**
 * The doctors-online sheet as [SelroTixPresenter]'s delegates see it: its three lists (the telemed
 * rows, the patient's own programs, the programs to have), the doctor on duty's steps, the second
 * opinion's and the chat's progress.
 */
interface SelroTixView : PersonalProgramsCallbacks {
    /** The telemed rows: the online consultations and the second opinion. */
    fun showTelemedItems(data: List<TypedItem>)

    /** The patient's own programs, with the certificate's activation. */
    fun showPersonalProgramItems(data: List<TypedItem>)

    /** The programs the patient can have. */
    fun showPrograms(programs: List<ProgramModel>)

    /** The details of the patient's program [programId] can be opened. */
    fun showProgramDetailsButton(programId: Long)

    fun onRequestStateChanged(isInProgress: Boolean, error: Throwable?)

    /** No consultation can be had; [problemType] says why ("no_specializations" or another). */
    fun onConsultationUnavailable(problemType: String)

    /** The doctors online, for the consultation types given. */
    fun openSelroTix(availableConsultationTypes: List<String>)

    /** Several consultation types: the patient picks one. */
    fun showConsultationTypeSelection(availableConsultation: ArrayList<String>)

    /** Several specializations: the patient picks one. */
    fun showSpecializationSelection(specializations: ArrayList<LocalMiniSpecializationDoctorOnlineModel>)

    fun selectSpecialization(specialization: LocalMiniSpecializationDoctorOnlineModel)

    fun selectConsultationType(selectedConsultationType: String)

    /** The doctor on duty's appointment is being made, or is over. */
    fun onAppointmentProgressChanged(isInProgress: Boolean)

    /** A second opinion's or a chat's request runs ([isProcessing] null: unchanged), or failed with [error]. */
    fun onProcessingChanged(isProcessing: Boolean?, error: Throwable?)

    /** The chat room [roomId] opens. */
    fun trackChatOpened(roomId: Long)

    /** The telemed rows and the programs load again. */
    fun reloadSelroTix()
}

/** What the patient's program rows report. */
interface PersonalProgramsCallbacks : recycler.AdapterItemCallbacks<Unit> {
    /** The doctor on duty of the program [programId] is asked for. */
    fun startDoctorOnDuty(programId: Long)

    /** The doctors of the program [programId] (of the company [companyId]) are asked for. */
    fun openProgramDoctors(companyId: Long?, programId: Long, availableConsultationTypes: List<String>)

    /** A program's certificate is to be activated. */
    fun onActivateCertificateClick()
}

/** Told when a payment the screen started is over. */
interface PaymentActionListener {
    fun onPaymentCompleted()
}
