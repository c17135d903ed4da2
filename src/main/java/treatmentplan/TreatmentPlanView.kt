/*
 * Defines everything a treatment plan screen must show. It joins the shared medical-record view
 * contracts with calls specific to treatment plans. TreatmentPlanPresenter.bindView drives these
 * calls in one pass per loaded record, working out each flag from the record and the user's access
 * level.
 */
package treatmentplan

import me.ondoc.data.models.TreatmentPlanState
import me.ondoc.patient.data.models.vm.MiniClinicViewModel
import me.ondoc.patient.data.models.vm.MiniDoctorViewModel
import garnezo.AppointmentArgs
import garnezo.ComplaintsView
import garnezo.DirectionsView
import garnezo.MedDataIdSetter
import garnezo.MedRecordActions
import garnezo.MedRecordDiagnosisView
import garnezo.MedRecordDoctorView
import garnezo.MedRecordFilesView
import garnezo.MedRecordHeaderView
import garnezo.MedRecordRecommendationsView
import garnezo.MedRecordSignatureView
import garnezo.MedRecordSourceView
import garnezo.MedRecordTitleView
import garnezo.MiniClinicView
import garnezo.MkbNameView
import garnezo.MedRecordOptionsView
import garnezo.FileSelectionView
import garnezo.PaymentActionListener
import mvp.BaseView

/**
 * Most display calls come from the inherited medical-record interfaces. Only those below are
 * specific to this screen.
 */
interface TreatmentPlanView: MedDataIdSetter,
    MedRecordActions,
    MedRecordHeaderView,
    MedRecordOptionsView,
    MedRecordSourceView,
    MedRecordDiagnosisView,
    MiniClinicView,
    MedRecordFilesView,
    ComplaintsView,
    MkbNameView,
    DirectionsView,
    MedRecordDoctorView,
    MedRecordSignatureView,
    MedRecordRecommendationsView,
    MedRecordTitleView,
    BaseView,
    FileSelectionView,
    PaymentActionListener {

    fun showPurpose(purpose: String?)
    /**
     * isCanAppointment is true only when the config flag is on and access is "edit".
     */
    fun showClinicAppointment(clinic: MiniClinicViewModel?, isCanAppointment: Boolean, appointmentArgs: AppointmentArgs?)
    fun showAppointmentButton(show: Boolean)
    fun showDoctorInfo(doctor: MiniDoctorViewModel?, isCanAppointment: Boolean)
    /**
     * date is the completion time for COMPLETED, null for NO_DEADLINE, and the expiry time for the
     * other states.
     */
    fun showState(treatmentPlanState: TreatmentPlanState, date: Long?, isCanEditData: Boolean)
    /**
     * toggleCompletion passes the inverse of the last bound completion flag.
     */
    fun setCompleted(isCompleted: Boolean)
    /**
     * show is true when the record has an issuer clinic or an issuer doctor.
     */
    fun showIssuerInfo(show: Boolean)
}
