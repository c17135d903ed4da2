/*
 * Combines the base view, the record actions and the section views listed below into one contract
 * for the dental checkup record screen. PelneZaScreenPresenter fills these sections from bindView,
 * so one screen implements them all.
 */
package pelneza

import me.ondoc.data.models.local.LocalGarneZoRecordModel
import garnezo.AdditionalInfoView
import garnezo.CaseHistoryView
import garnezo.CheckupCallback
import garnezo.ComplaintsView
import garnezo.ConclusionView
import garnezo.ConnectionsView
import garnezo.DirectionsView
import garnezo.DoctorView
import garnezo.FileSelectionView
import garnezo.MedRecordActions
import garnezo.MedRecordDiagnosisView
import garnezo.MedRecordFilesView
import garnezo.MedRecordInfoView
import garnezo.MedRecordOperationsView
import garnezo.MedRecordRecordsView
import garnezo.MedRecordSignatureView
import garnezo.MedRecordTeethView
import garnezo.MedRecordTitleView
import garnezo.MiniClinicView
import garnezo.MkbNameView
import garnezo.PaymentActionListener
import garnezo.ToothView
import mvp.BaseView

interface PelneZaMvpView :
    BaseView,
    MedRecordActions,

    MedRecordTitleView,
    MedRecordTeethView,
    MedRecordFilesView,
    MedRecordDiagnosisView,
    MedRecordInfoView,

    MiniClinicView,
    ToothView,
    ComplaintsView,
    MkbNameView,
    DirectionsView,
    ConclusionView,
    MedRecordRecordsView,
    CaseHistoryView,

    CheckupCallback,
    MedRecordSignatureView,
    ConnectionsView,
    MedRecordOperationsView,
    DoctorView,
    AdditionalInfoView,
    FileSelectionView,
    PaymentActionListener
{
    // Has an empty default body, so implementers need not override it; the screen presenter calls
    // it from onMedRecordAddClicked.
    fun openMedRecord(medicalDataId: Long, medRecordId: Long) {}

    // Receives connected records already filtered to the medicine type; the screen presenter
    // always passes true for isAvailable.
    fun showMedicines(isAvailable: Boolean, connections: List<LocalGarneZoRecordModel>)
}
