/*
 * Declares the single view contract for the consultation screen by merging many section
 * interfaces, so ConsultationPresenter can drive every section through one type.
 */
package app.garnezo.consultation

import diagnosis.DiagnosisView
import me.ondoc.data.models.local.LocalGarneZoRecordModel
import garnezo.CaseHistoryView
import garnezo.ComplaintsView
import garnezo.ConclusionView
import garnezo.ConnectionsView
import garnezo.ConsultationOptionsView
import garnezo.FileSelectionView
import garnezo.PaymentActionListener
import hr0.BaseView
import garnezo.DigitalSignatureView
import garnezo.DirectionsView
import garnezo.FilesView
import garnezo.HeaderView
import garnezo.MedDataView
import garnezo.MedRecordActions
import garnezo.MedRecordOptionsView
import garnezo.MiniClinicView
import garnezo.MiniDoctorView
import garnezo.MkbNameView
import garnezo.RecommendationsView
import garnezo.RecordNavigationView
import garnezo.TitleView

/**
 * Any implementing screen must supply every inherited method as well as showMedicines.
 */
interface ConsultationView :
    DiagnosisView,
    MedRecordActions,
    HeaderView,
    DigitalSignatureView,
    RecommendationsView,
    FilesView,
    MiniClinicView,
    MiniDoctorView,
    ComplaintsView,
    MkbNameView,
    DirectionsView,
    ConclusionView,
    TitleView,
    CaseHistoryView,
    MedDataView,
    ConnectionsView,
    RecordNavigationView,
    ConsultationOptionsView,
    MedRecordOptionsView,
    BaseView,
    FileSelectionView,
    PaymentActionListener {

    /**
     * ConsultationPresenter always passes true here, with a list already filtered to medicine
     * connections.
     */
    fun showMedicines(isAvailable: Boolean, medicines: List<LocalGarneZoRecordModel>)

}
