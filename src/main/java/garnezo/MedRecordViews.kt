package garnezo

import me.ondoc.data.models.DigitalSignatureModel
import me.ondoc.data.models.FileModel
import me.ondoc.data.models.LinkModel
import me.ondoc.data.models.MedRecordType
import me.ondoc.data.models.PatientModel
import me.ondoc.patient.data.models.vm.MiniDoctorViewModel

// The roles of a medical record's details screen, as its presenter (MedRecordPresenter and the
// record presenters) calls them.

interface TitleView {
    fun setTitle(title: String?)
}

typealias MedDataTitleView = TitleView

/** Who made the record: "user" (with the patient), "doctor" or "clinic". */
interface HeaderView {
    fun showSource(source: String?, patient: PatientModel?)
}

typealias MedDataSourceView = HeaderView

interface MedDataView {
    /** The record's time in epoch milliseconds, null when it has none. */
    fun showCreationTime(date: Long?)
}

typealias MedDataDateView = MedDataView

interface ConsultationOptionsView {
    fun showTypeAndService(consultationType: String?, serviceName: String?)
}

typealias ConsultationTypeView = ConsultationOptionsView

typealias DiagnosisView = diagnosis.DiagnosisView

interface RecommendationsView {
    fun showRecommendations(recommendations: String?)
}

interface DigitalSignatureView {
    fun showDigitalSignature(digitalSignatureModel: DigitalSignatureModel?)
}

interface FilesView {
    fun showFiles(files: List<FileModel>)
}

interface MiniDoctorView {
    fun showDoctor(doctor: MiniDoctorViewModel?)
}

/** Opens a record the presenter has marked read. */
interface RecordNavigationView {
    fun openRecord(medicalDataId: Long, medicalRecordId: Long, medRecordType: MedRecordType)
}

interface EditableView {
    fun setEditEnabled(canEdit: Boolean)
}

interface CommentsView {
    fun setCommentEnabled(canComment: Boolean)
}

/** What the patient may do with a record: edit it, comment on it. */
interface MedRecordOptionsView : EditableView, CommentsView

/** A record's referrals (directions); a consultation names none of its own yet. */
interface DirectionsView

interface ExternalLinkView {
    fun onUrlOpened(url: String)
}

/** The record's files to show, the chosen one first. */
interface FileSelectionView {
    fun onFilesSelected(selectedId: Long, fileIds: LongArray)
}

/** Books an appointment from a record. */
interface PaymentActionListener {
    fun showAppointment(args: AppointmentArgs)
}

typealias ProgressView = LoadingProgressView

/** Opens a linked record's details. */
interface GoToMedDataDetailsDelegate {
    fun onMedRecordSelected(medicalDataId: Long, medicalRecordId: Long, medRecordType: MedRecordType)
}

/** A record presenter that a details screen hosts. */
interface MedRecordContract

/** A dental card's rows: a tap names the record by its id (nothing by default). */
interface DentalCardCallbacks<in R> : recycler.AdapterCallbacks<R> {
    fun onItemClicked(model: R) {}
}

typealias CreationTimeView = MedDataView

typealias SourceView = HeaderView

typealias MedicalDirectionView = ConsultationOptionsView

typealias MedRecordOpenView = RecordNavigationView

typealias LinkView = ExternalLinkView

/** A record's links. */
interface LinksView {
    fun showLinks(links: List<LinkModel>)
}

// The roles as the treatment plan's view names them.
typealias MedRecordTitleView = TitleView

typealias MedRecordSourceView = HeaderView

/** A record's header: its type and service, and its time. */
interface MedRecordHeaderView : MedDataView, ConsultationOptionsView

typealias MedRecordDiagnosisView = DiagnosisView

typealias MedRecordFilesView = FilesView

typealias MedRecordDoctorView = MiniDoctorView

typealias MedRecordSignatureView = DigitalSignatureView

typealias MedRecordRecommendationsView = RecommendationsView
