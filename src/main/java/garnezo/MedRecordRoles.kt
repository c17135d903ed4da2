package garnezo

import me.ondoc.data.models.DigitalSignatureModel
import me.ondoc.data.models.FileModel
import me.ondoc.patient.data.models.vm.MiniDoctorViewModel

// The roles of a record's details screen as the analysis's view (app.garnezo.analysis.AnalysisView)
// names them.

typealias MedRecordTitle = TitleView

typealias MedRecordSource = HeaderView

typealias MedRecordComments = CommentsView

/** The record's kind and when it was made. */
interface MedRecordHeader {
    fun setConsultationType(consultationType: String?)

    fun setCreationTime(date: Long?)
}

/** The doctor who made the record; null when none. */
interface MedRecordDoctor {
    fun setDoctor(doctor: MiniDoctorViewModel?)
}

/** The record's files and its digital signature. */
interface MedRecordFiles {
    fun setFiles(files: List<FileModel>)

    fun setDigitalSignature(digitalSignature: DigitalSignatureModel?)
}

/** What MedRecordPresenter asks of any record's details screen. */
interface MedRecordDetails : hr0.BaseView, FileSelectionView, PaymentActionListener
