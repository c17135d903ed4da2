/*
 * Sets out the examination screen's contract by merging many small view interfaces into one type.
 * This lets a single screen implement the display methods that ExaminationPresenter calls, such as
 * showClinic, showDoctor, showLinks, showFiles and showDigitalSignature, along with the record
 * actions and file selection.
 */
package app.garnezo.examination

import garnezo.CaseHistoryView
import garnezo.ComplaintsView
import garnezo.ConclusionView
import garnezo.ConnectionsView
import garnezo.CreationTimeView
import garnezo.DiagnosisView
import garnezo.DigitalSignatureView
import garnezo.DirectionsView
import garnezo.FilesView
import garnezo.LinkView
import garnezo.LinksView
import garnezo.MedRecordActions
import garnezo.MedRecordOpenView
import garnezo.MedicalDirectionView
import garnezo.MiniClinicView
import garnezo.MiniDoctorView
import garnezo.MkbNameView
import garnezo.RecommendationsView
import garnezo.SourceView
import garnezo.TitleView
import garnezo.FileSelectionView
import garnezo.PaymentActionListener
import presentation.BaseView

interface ExaminationView : BaseView,
        MedRecordActions,
        ConnectionsView,
        CaseHistoryView,
        MiniClinicView,
        MkbNameView,
        ComplaintsView,
        ConclusionView,
        DiagnosisView,
        LinksView,
        CreationTimeView,
        SourceView,
        DirectionsView,
        MedicalDirectionView,
        FilesView,
        MiniDoctorView,
        DigitalSignatureView,
        RecommendationsView,
        MedRecordOpenView,
        LinkView,
        TitleView,
        hr0.BaseView,
        FileSelectionView,
        PaymentActionListener {

    /**
     * The only method declared here; bindView passes it the medical direction name, which may be
     * null.
     */
    fun setSubtitle(subtitle: String?)
}
