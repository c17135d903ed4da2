/*
 * Hosts the form for creating or editing one examination record, with name, date, clinic, doctor,
 * medical direction, ICD code, free-text findings, links, files and treatment-plan connections.
 * User input flows one way into the presenter's examinationAddEditDelegate, fileUploadDelegate and
 * deleteExaminationDelegate, and the presenter drives the screen back through the show/clear
 * callbacks and the progress callbacks. Text fields are copied into the delegate only on apply and
 * on state save, so the presenter holds those values only after one of those moments. Pickers
 * return through three channels: the activity-result launcher for the clinic, legacy
 * onActivityResult, and navigator destination results.
 */
package app.examination.edit

import android.app.Activity
import android.content.ContentResolver
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import java.io.File
import java.io.Serializable
import java.util.Date
import me.ondoc.data.models.FileModel
import me.ondoc.data.models.FileUploadTarget
import me.ondoc.data.models.MedRecordType
import me.ondoc.data.models.local.LocalFileModel
import me.ondoc.data.models.local.LocalLinkModel
import me.ondoc.data.models.local.LocalGarneZoRecordModel
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.ui.screens.examinations.editing.LinksOnDocumentsView
import me.ondoc.patient.ui.screens.search.specializations.DirectionSearchActivity
import me.ondoc.patient.ui.screens.treatmentplans.editing.ChooserTextView
import app.android.ext.closeScreen
import components.ComponentsHolder
import dates.toReadableFormat
import search.PlaceSearchLauncher
import me.ondoc.platform.ui.screens.util.ImageViewerActivity
import me.ondoc.platform.ui.widgets.AddEditMkbView
import me.ondoc.platform.ui.widgets.MedRecordConnectionsView
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import datetime.DateTimeDialogs
import storage.AppFiles
import auth.flow.LogoutView
import fragments.BaseFragment
import app.attachments2.AttachmentPickerView
import app.attachments2.ImageResultCallbacks
import app.consultation.edit.SourceConnectionBottomSheet
import app.consultation.edit.SourceConnectionListener
import app.garnezo.examination2.DeleteExaminationView
import app.garnezo.examination2.ExaminationView
import app.navigation2.Navigator
import fragments.invalidateOptionsMenu
import fragments.setFragmentResult
import fragments.setResultHandler
import app.fragment.base.IntentFactory
import app.fragment.base.ResultSizes
import files.FileListListener
import files.FileRecyclerAdapter
import files.FileSource
import files.FileSourceDialog
import files.FileSourceListener
import uploads.FileUploadListener
import analytics.Analytics
import medrecord.ui.MedRecordCallbacks
import medrecord.ui.MkbSuggestionListener
import dialogs.DialogListener
import dialogs.MessageDialog
import views.hide
import views.showIf
import treatmentplans.TreatmentPlanListener
import binding.ViewFinder
import pickers.DatePickerDialog
import pickers.PickerCallbacks
import doctorsearch.DoctorListMode
import errors.ErrorResult
import errors.ErrorResultImpl
import search.PlaceSearchType
import garnezo.R
import common.R as CommonR
import resources.R as ResourcesR
import uikit.R as UikitR

/**
 * Implements many listener interfaces so that child dialogs, custom widgets and the presenter can
 * all call back into this one fragment.
 */
class ExaminationEditFragment : BaseFragment(),
    ImageResultCallbacks,
    View.OnClickListener,
    FileListListener<Long>,
    PickerCallbacks,
    FileSourceListener,
    DialogListener,
    MkbSuggestionListener,
    MedRecordCallbacks,
    SourceConnectionListener,
    TreatmentPlanListener,
    ExaminationView,
    DeleteExaminationView,
    FileUploadListener,
    LogoutView {

    /**
     * Request codes tell the legacy activity results and dialog callbacks apart, and the string
     * keys name Bundle and Intent entries.
     */
    companion object {
        private const val SELECT_CLINIC = 777
        private const val SELECT_DOCTOR = 778
        private const val SELECT_MEDICAL_DIRECTION = 779
        private const val DELETE_EXAMINATION = 888
        private const val REQUEST_INPUTTED_DATE = 1000
        private const val TYPE_MADE_AT = 1001
        private const val DELETE_DIALOG_TAG = "delete_examination_dialog_fragment_tag"
        private const val DATE_TAG = "date_dialog_tag"
        private const val FILE_NAME_OUT_STATE = "FILE_NAME_OUT_STATE"
        private const val FILE_URI_OUT_STATE = "FILE_URI_OUT_STATE"
        private const val DELETED_MED_RECORD_ID = "DELETED_MED_RECORD_ID"
    }

    /**
     * Views are looked up lazily by id through ViewFinder, so they are only valid while the
     * fragment's view exists.
     */
    private val examinationNameView by ViewFinder.findView<EditText>(this, R.id.fee_et_name_examination)
    private val clinicView by ViewFinder.findView<ChooserTextView>(this, R.id.fee_et_clinic)
    private val doctorView by ViewFinder.findView<ChooserTextView>(this, R.id.fee_et_doctor)
    private val dateButton by ViewFinder.findView<Button>(this, R.id.fee_btn_date)
    private val medicalDirectionContainer by ViewFinder.findView<TextInputLayout>(
        this,
        R.id.fee_container_medical_direction_name
    )
    private val medicalDirectionView by ViewFinder.findView<EditText>(this, R.id.fee_et_medical_direction_name)
    private val cleanMedicalDirectionButton by ViewFinder.findView<ImageView>(
        this,
        R.id.fee_iv_clean_medical_direction_name
    )
    private val mkbView by ViewFinder.findView<AddEditMkbView>(this, R.id.fee_aemv_mkb)
    private val diagnosisView by ViewFinder.findView<EditText>(this, R.id.fee_et_diagnosis)
    private val complaintsView by ViewFinder.findView<EditText>(this, R.id.fee_et_complaints)
    private val caseHistoryView by ViewFinder.findView<EditText>(this, R.id.fee_et_anamnesis)
    private val conclusionView by ViewFinder.findView<EditText>(this, R.id.fee_et_conclusion)
    private val recommendationView by ViewFinder.findView<EditText>(this, R.id.fee_et_recommendations)
    private val linksView by ViewFinder.findView<LinksOnDocumentsView>(this, R.id.fee_lodv_links)
    private val connectionsView by ViewFinder.findView<MedRecordConnectionsView>(this, R.id.fee_mrcv_connections)
    private val fileRecycler by ViewFinder.findView<RecyclerView>(this, R.id.fee_rv_documents)
    private val deleteButton by ViewFinder.findView<Button>(this, R.id.fee_btn_delete)

    /**
     * Used only to start the clinic place search; execute is given clinicPickLauncher, so the
     * result arrives in that launcher's callback.
     */
    private val analytics: PlaceSearchLauncher by inject()
    private val navigator: Navigator<Destination> by inject(Destination.navigatorQualifier())
    /**
     * Lazy so that requireContext runs on first use rather than at construction, when no context
     * is attached yet; the value may be null.
     */
    private val examinationFilesDir: Lazy<File?> = lazy { AppFiles.getDirectory(requireContext(), "examination_files") }
    /**
     * Built with this fragment as host and callback target and with the lazy directory, so picked
     * or captured images come back through onImageSelected and onImageCaptured.
     */
    private val activityResultHelper: AttachmentPickerView = get {
        parametersOf(AttachmentPickerView.Args(this, examinationFilesDir, this))
    }

    /**
     * Created in setupFilesList on each view creation; null before that, and showFiles does
     * nothing while it is null.
     */
    private var filesAdapter: FileRecyclerAdapter? = null
    /**
     * Kept across process death through onSaveInstanceState and onViewCreated.
     */
    private var cameraFileName: String? = null
    private var cameraFileUri: Uri? = null
    /**
     * Shared busy flag, set by both save progress and upload progress; it picks the apply item's
     * progress view and blocks opening the file-source dialog.
     */
    private var inProgress: Boolean = false

    /**
     * Lateinit, so initPresenter must have assigned it before onCreate reads it, or access throws.
     */
    override lateinit var presenter: ExaminationEditPresenter

    /**
     * Accepts only RESULT_OK with data; requireSerializableExtra throws if the clinic pair is
     * missing, so a success result without it ends in an exception rather than being ignored.
     */
    private val clinicPickLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
        if (activityResult.resultCode == Activity.RESULT_OK && activityResult.data != null) {
            activityResult.data?.let { data ->
                val clinicId = data.requireSerializableExtra<Pair<Long, String>>("extra::clinic_id")
                presenter.examinationAddEditDelegate.setClinic(clinicId)
            }
        }
    }


    override val layoutResId: Int
        get() = R.layout.fragment_examination_edit

    /**
     * Routes the plain clickable views registered in setupViews; ids not listed are ignored.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.fee_btn_date -> presenter.examinationAddEditDelegate.onDateClick()
            // The medical direction comes back through onActivityResult under
            // SELECT_MEDICAL_DIRECTION.
            R.id.fee_container_medical_direction_name -> DirectionSearchActivity.start(
                requireActivity(),
                this,
                SELECT_MEDICAL_DIRECTION,
                false
            )
            R.id.fee_btn_delete -> showDeleteDialog()
            R.id.fee_iv_clean_medical_direction_name -> presenter.examinationAddEditDelegate.clearMedicalDirection()
        }
    }

    /**
     * Clearing only tells the delegate; the field is emptied later when the presenter calls
     * clearClinic or clearDoctor.
     */
    override fun onChooserClearClicked(view: View) {
        when (view.id) {
            R.id.fee_et_clinic -> {
                presenter.examinationAddEditDelegate.clearClinic()
            }
            R.id.fee_et_doctor -> {
                presenter.examinationAddEditDelegate.clearDoctor()
            }
        }
    }

    override fun onChooserClicked(view: View) {
        when (view.id) {
            R.id.fee_et_clinic -> {
                analytics.execute(
                    PlaceSearchLauncher.Command.WelsaVio(
                        requireContext(),
                        PlaceSearchType.MEDICAL_CARD,
                        launcher = clinicPickLauncher,
                    )
                )
            }
            R.id.fee_et_doctor -> {
                // The doctor chosen here returns as a destination result, handled in
                // handleDestinationResult's DoctorSearch branch.
                navigator.forwardTo(Destination.DoctorSearch.SearchList(DoctorListMode.Picker.Selecting.Default()))
            }
        }
    }

    /**
     * A missing med_data_id argument becomes -1, which onActivityCreated and setupViews also treat
     * as creating a new record.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        screenHost?.toolbarController?.setHomeAsUpIndicator(ResourcesR.drawable.ic_cancel)
        presenter.setMedicalDataId(arguments?.getLong("extra::med_data_id", -1L) ?: -1L)
    }

    /**
     * The title is chosen from the same -1 check: add when there is no id, editing otherwise.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        screenHost?.setTitle(
            if ((arguments?.getLong("extra::med_data_id", -1L) ?: -1L) == -1L) {
                getString(UikitR.string.add_examination)
            } else {
                getString(UikitR.string.editing)
            }
        )
    }

    override fun initPresenter() {
        presenter = ExaminationEditPresenter(
            ComponentsHolder.usecases(),
            ComponentsHolder.actionProcessor()
        )
    }

    /**
     * The helper and the two widgets are released before super so they never outlive the view they
     * were bound to.
     */
    override fun onDestroyView() {
        activityResultHelper.destroy()
        linksView.destroy()
        mkbView.destroy()
        super.onDestroyView()
    }

    /**
     * Runs from onViewCreated, so all listeners are rebound each time the view is recreated.
     */
    private fun setupViews() {
        // Delete makes no sense for a record that has not been saved yet, so the button is hidden
        // when there is no id.
        if ((arguments?.getLong("extra::med_data_id", -1L) ?: -1L) == -1L) {
            deleteButton.hide()
        }
        deleteButton.setOnClickListener(this)
        dateButton.setOnClickListener(this)
        medicalDirectionContainer.setOnClickListener(this)
        cleanMedicalDirectionButton.setOnClickListener(this)

        clinicView.setClickableEditTextViewCallbacks(this)
        doctorView.setClickableEditTextViewCallbacks(this)
        doctorView.setButtonRes(UikitR.string.select_doctor)
        doctorView.setIconRes(UikitR.drawable.uikit_ic_doctor_no_gender)
        // With no key listener and no movement method the field cannot be typed in; the direction
        // is set only through the search screen started by tapping the container.
        medicalDirectionView.setMovementMethod(null)
        medicalDirectionView.setKeyListener(null)

        connectionsView.setCallbacks(this)
        mkbView.setMkbCallbacks(this)

        setupFilesList()
    }

    /**
     * Horizontal list; the adapter reports taps, deletes and add requests back to this fragment
     * through FileListListener.
     */
    private fun setupFilesList() {
        fileRecycler.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        fileRecycler.itemAnimator = DefaultItemAnimator()

        filesAdapter = FileRecyclerAdapter(requireActivity(), this)
        fileRecycler.adapter = filesAdapter
    }

    /**
     * The dialog's positive button comes back to onDialogResult with DELETE_EXAMINATION as the
     * code.
     */
    private fun showDeleteDialog() {
        MessageDialog
            .newInstance(
                code = DELETE_EXAMINATION,
                message = UikitR.string.message_dialog_delete,
                positiveButtonTextRes = UikitR.string.delete
            )
            .show(childFragmentManager, DELETE_DIALOG_TAG)
    }

    /**
     * Only starts the delete; success arrives later in onMedDataDeleted and failure in
     * onDeleteExaminationProgress.
     */
    override fun onDialogResult(requestCode: Int) {
        when (requestCode) {
            DELETE_EXAMINATION -> {
                presenter.deleteExaminationDelegate.deleteExamination()
                Analytics.logEvent(
                    "Note delete", mapOf(
                        "note type"
                                to "\u041e\u0431\u0441\u043b\u0435\u0434\u043e\u0432\u0430\u043d\u0438\u044f"
                    )
                )
            }
        }
    }

    /**
     * Rebuilt after every invalidateOptionsMenu call, so flipping inProgress and invalidating
     * swaps the apply item between a spinner and the plain action.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(CommonR.menu.apply, menu)
        val menuItem = menu.findItem(R.id.action_apply)
        if (menuItem != null) {
            if (inProgress) {
                menuItem.setActionView(CommonR.layout.action_layout_progress)
            } else {
                menuItem.setActionView(null)
            }
        }
    }

    /**
     * All text fields are flushed into the delegate first because it does not track typing; save
     * then works on the complete set of values.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.action_apply) {
            presenter.examinationAddEditDelegate.setDiagnosis(diagnosisView.text.toString())
            presenter.examinationAddEditDelegate.setComplaints(complaintsView.text.toString())
            presenter.examinationAddEditDelegate.setExaminationName(this.examinationNameView.text.toString())
            presenter.examinationAddEditDelegate.setCaseHistory(caseHistoryView.text.toString())
            presenter.examinationAddEditDelegate.setConclusion(conclusionView.text.toString())
            presenter.examinationAddEditDelegate.setRecommendations(recommendationView.text.toString())
            presenter.examinationAddEditDelegate.setUrls(linksView.getUrls())
            presenter.examinationAddEditDelegate.save()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * The attachment helper gets first claim on every result; only results it does not consume
     * fall through to the request-code switch.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (!activityResultHelper.onActivityResult(requestCode, resultCode, data)) {
            when (requestCode) {
                SELECT_CLINIC -> {
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        // Unchecked cast: a missing extra yields null and a wrong type throws
                        // ClassCastException instead of being skipped.
                        val clinicId = data.getSerializableExtra("extra::clinic_id") as Pair<Long, String>
                        presenter.examinationAddEditDelegate.setClinic(clinicId)
                    }
                }
                SELECT_DOCTOR -> {
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        val doctorId =
                            data.getSerializableExtra("extra::doctor_id") as Pair<Long, Triple<String, String, String?>>
                        presenter.examinationAddEditDelegate.setDoctor(doctorId)
                    }
                }
                SELECT_MEDICAL_DIRECTION -> {
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        // Only the id and name of the direction triple are used; the list in the
                        // third slot is dropped.
                        val direction = data.getSerializableExtra("extra::direction") as Triple<Long, String, List<String>>
                        presenter.examinationAddEditDelegate.setMedicalDirection(direction.first, direction.second)
                    }
                }
                else -> {
                    // Unknown request codes go to the base class so other results can still be
                    // handled there.
                    super.onActivityResult(requestCode, resultCode, data)
                }
            }
        }
    }

    /**
     * Forwarded only to the helper, which is what asked for the camera permission in
     * onFileSourceSelected.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        activityResultHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Text is pushed into the delegate before saving so the presenter still holds unsaved edits
     * when the view is rebuilt.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        presenter.examinationAddEditDelegate.setDiagnosis(diagnosisView.text.toString())
        presenter.examinationAddEditDelegate.setComplaints(complaintsView.text.toString())
        presenter.examinationAddEditDelegate.setExaminationName(this.examinationNameView.text.toString())
        presenter.examinationAddEditDelegate.setCaseHistory(caseHistoryView.text.toString())
        presenter.examinationAddEditDelegate.setConclusion(conclusionView.text.toString())
        presenter.examinationAddEditDelegate.setRecommendations(recommendationView.text.toString())
        presenter.examinationAddEditDelegate.setUrls(linksView.getUrls())
        super.onSaveInstanceState(outState)
        // Runs after super so the helper's and camera entries are written into the same outState
        // Bundle.
        activityResultHelper.saveState(outState)
        outState.putString(FILE_NAME_OUT_STATE, cameraFileName)
        outState.putParcelable(FILE_URI_OUT_STATE, cameraFileUri)
    }

    /**
     * setupViews must run before state restore and result handling, since both can lead to view
     * updates.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        // Called even with a null Bundle; restoring the helper is left to it in that case.
        activityResultHelper.restoreState(savedInstanceState)
        if (savedInstanceState != null) {
            cameraFileName = savedInstanceState.getString(FILE_NAME_OUT_STATE)
            cameraFileUri = savedInstanceState.getParcelable(FILE_URI_OUT_STATE)
        }
        // Navigator results from the treatment plan and doctor screens arrive through this
        // handler.
        this.setResultHandler { requestCode, data, sourceDestination ->
            handleDestinationResult(requestCode, data, sourceDestination)
        }
    }

    /**
     * Chooses a branch by the screen that sent the result; any other source is ignored.
     */
    private fun handleDestinationResult(requestCode: Int, data: Intent?, sourceDestination: Destination) {
        if (sourceDestination == Destination.SelectActiveTreatmentPlansList) {
            if (requestCode == Activity.RESULT_OK && data != null) {
                // A result without the id extra passes -1 on to the delegate.
                val treatmentPlanId = data.getLongExtra("extra::med_data_id", -1L)
                presenter.examinationAddEditDelegate.addZenreVo(treatmentPlanId)
            }
        } else if (sourceDestination is Destination.GarneZoDetails.AddEdit.TreatmentPlanAddEdit) {
            // The add/edit screen reports success with the update size code rather than RESULT_OK,
            // so that is the value compared here.
            if (requestCode == ResultSizes.getUpdateSize(this) && data != null) {
                val treatmentPlanId = data.getLongExtra("extra::med_data_id", -1L)
                presenter.examinationAddEditDelegate.addTreatmentPlan(treatmentPlanId)
            }
        } else if (sourceDestination is Destination.DoctorSearch.SearchList) {
            if (requestCode == Activity.RESULT_OK && data != null) {
                // Unlike the legacy SELECT_DOCTOR path, this read throws if the doctor pair is
                // missing.
                val doctorId = data.requireSerializableExtra<Pair<Long, Triple<String, String, String?>>>("extra::doctor_id")
                presenter.examinationAddEditDelegate.setDoctor(doctorId)
            }
        }
    }

    /**
     * Non-file schemes such as content are read through the ContentResolver; a file scheme is
     * uploaded straight from its path.
     */
    override fun onImageSelected(fileName: String, fileUri: Uri) {
        if (fileUri.scheme != ContentResolver.SCHEME_FILE) {
            uploadImageFromUri(fileUri)
        } else {
            showToast(UikitR.string.file_upload_started)
            presenter.fileUploadDelegate.uploadFile(FileUploadTarget.EXAM, File(fileUri.path))
        }
    }

    override fun onImageCaptured(imageFileName: String, imageUri: Uri) {
        if (imageUri.scheme != ContentResolver.SCHEME_FILE) {
            uploadImageFromUri(imageUri)
        } else {
            showToast(UikitR.string.file_upload_started)
            presenter.fileUploadDelegate.uploadFile(FileUploadTarget.EXAM, File(imageUri.path))
        }
    }

    /**
     * Requires the examination files directory; if AppFiles returned null, the non-null assertion
     * throws before any upload starts.
     */
    private fun uploadImageFromUri(imageUri: Uri) {
        showToast(UikitR.string.file_upload_started)
        presenter.fileUploadDelegate.uploadUri(
            FileUploadTarget.EXAM,
            examinationFilesDir.value!!,
            imageUri,
            requireActivity().contentResolver
        )
    }

    /**
     * Called by the upload flow once a file is stored, so the delegate can attach it to the
     * examination.
     */
    override fun onFileAdded(file: FileModel) {
        presenter.examinationAddEditDelegate.addFile(file)
    }

    /**
     * Also the final step of a save: when progress ends without an error, the update result is
     * posted and the screen closes. Errors keep it open, and validation and presenter errors are
     * routed here with isInProgress false for that reason.
     */
    override fun onExaminationProgress(isInProgress: Boolean, error: Throwable?) {
        progressHost.setProgressVisible(isInProgress)
        this.inProgress = isInProgress
        invalidateOptionsMenu()
        if (error != null) {
            showError(error = error)
        } else {
            if (!isInProgress) {
                setFragmentResult(
                    ResultSizes.getUpdateSize(this)
                )
                closeScreen()
            }
        }
    }

    /**
     * The screen is not closed here; closing on success happens in onMedDataDeleted.
     */
    override fun onDeleteExaminationProgress(isInProgress: Boolean, error: Throwable?) {
        progressHost.setProgressVisible(isInProgress)
        if (error != null) {
            showError(error = error)
        }
    }

    /**
     * Unlike onExaminationProgress, the end of an upload never closes the screen and leaves the
     * global progress view as is.
     */
    override fun onFileUploadStateChanged(isInProgress: Boolean, error: Throwable?) {
        this.inProgress = isInProgress
        invalidateOptionsMenu()
        if (error != null) {
            showError(error = error)
        }
    }

    override fun showExaminationName(examinationName: String?) {
        examinationNameView.setText(examinationName)
    }

    override fun showCaseHistory(caseHistory: String?) {
        caseHistoryView.setText(caseHistory)
    }

    override fun showReadableDate(examinationReadableDate: String?) {
        dateButton.text = examinationReadableDate
    }

    override fun showConclusion(conclusion: String?) {
        conclusionView.setText(conclusion)
    }

    override fun showDiagnosis(diagnosis: String?) {
        diagnosisView.setText(diagnosis)
    }

    override fun showComplaints(complaints: String?) {
        complaintsView.setText(complaints)
    }

    override fun showRecommendations(recommendations: String?) {
        recommendationView.setText(recommendations)
    }

    override fun showClinicName(clinicName: String?) {
        clinicView.setText(clinicName)
    }

    /**
     * Nothing changes when the first name is empty, so an earlier doctor text stays. Example:
     * surname Smith, name Anna, no patronymic gives "Smith Anna"; with patronymic Lee it gives
     * "Smith Anna Lee".
     */
    override fun showDoctor(name: String?, surname: String?, patronymic: String?) {
        if (!name.isNullOrEmpty()) {
            val text =
                if (patronymic.isNullOrEmpty()) {
                    "$surname $name"
                } else {
                    "$surname $name $patronymic"
                }
            doctorView.setText(text)
        }
    }

    override fun clearDoctor() {
        doctorView.setText("")
    }

    override fun clearClinic() {
        clinicView.setText("")
    }

    /**
     * The clear button is shown only when there is a name to clear, so a null or empty name hides
     * it.
     */
    override fun showMedicalDirectionName(medicalDirectionName: String?) {
        medicalDirectionView.setText(medicalDirectionName)
        cleanMedicalDirectionButton.showIf(!medicalDirectionName.isNullOrEmpty())
    }

    override fun clearMedicalDirection() {
        medicalDirectionView.setText(null)
        cleanMedicalDirectionButton.hide()
    }

    /**
     * Null is treated as an empty list, which empties the adapter.
     */
    override fun showFiles(files: List<LocalFileModel>?) {
        filesAdapter?.setItems(files ?: listOf())
    }

    /**
     * Ignored while a save or upload is running, so no second pick can start mid-operation.
     */
    override fun onAddFileClicked() {
        if (!inProgress) {
            FileSourceDialog()
                .show(childFragmentManager, "file_source_dialog_fragment_tag")
        }
    }

    override fun onFileSourceSelected(fileSource: FileSource) {
        when (fileSource) {
            FileSource.FILES -> activityResultHelper.pickDocument()
            // A photo starts with a permission request; the helper continues from
            // onRequestPermissionsResult.
            FileSource.PHOTO -> activityResultHelper.requestCameraPermission()
        }
    }

    override fun showImages(fileIds: LongArray, selectedId: Long) {
        ImageViewerActivity.start(requireActivity(), selectedId, fileIds)
    }

    override fun showLinks(links: List<LocalLinkModel>?) {
        linksView.setLinks(links)
    }

    override fun showConnections(connections: List<LocalGarneZoRecordModel>) {
        connectionsView.setItems(connections)
    }

    override fun isLinksValid(): Boolean {
        return linksView.isValid()
    }

    /**
     * Any type other than the two listed falls back to the empty-name message.
     */
    override fun showValidationError(type: String) {
        val msg = when (type) {
            "date_empty" -> getString(UikitR.string.error_examination_date_is_empty)
            "invalid_links" -> getString(UikitR.string.error_examination_invalid_links)
            else -> getString(UikitR.string.error_examination_name_is_empty)
        }

        // The message is wrapped as an error and sent through onExaminationProgress, which clears
        // the busy state and keeps the screen open.
        onExaminationProgress(false, ErrorResultImpl(msg))
    }

    /**
     * Routed through the same path as save errors, so the spinner stops and the menu is refreshed
     * before the error is shown.
     */
    override fun showError(error: ErrorResult) {
        onExaminationProgress(false, error as Throwable)
    }

    override fun showMkbName(mkbName: String?) {

        mkbView.setSilentMkb(mkbName)
    }

    /**
     * Opens the date step of date entry, starting at the stored time or now, with today as the
     * latest date allowed; onDateSet continues from the result.
     */
    override fun showMadeAt(time: Long?) {
        val date = if (time != null) Date(time) else Date()
        val maxDate = Date()
        DatePickerDialog.newInstance(REQUEST_INPUTTED_DATE, date.time, maxDate = maxDate.time)
            .show(childFragmentManager, DATE_TAG)
    }

    override fun notifyConnectionsChanged() {
        connectionsView.refreshConnections()
    }

    override fun hideDeleteAction() {
        deleteButton.hide()
    }

    override fun setCanAddTreatmentPlans(canAdd: Boolean) {
        connectionsView.showIf(canAdd)
    }

    override fun onSuggestionSelected(id: Long, title: String) {
        presenter.examinationAddEditDelegate.selectMkb(id, title)
    }

    /**
     * Posts the deleted result code with the record id under DELETED_MED_RECORD_ID, then closes.
     */
    override fun onMedDataDeleted(medicalDataId: Long) {
        setFragmentResult(
            ResultSizes.getDeletedSize(this),
            IntentFactory.createIntent(DELETED_MED_RECORD_ID to medicalDataId)
        )
        closeScreen()
    }

    override fun onFileClicked(model: Long) {
        val fileId = model
        presenter.examinationAddEditDelegate.showFileSelection(fileId)
    }

    override fun onFileDeleteClicked(model: Long) {
        val fileId = model
        presenter.examinationAddEditDelegate.removeFile(fileId)
    }

    override fun onRecordDeleteRequested(model: LocalGarneZoRecordModel) {
        presenter.examinationAddEditDelegate.openConnection(model)
    }

    override fun onAddRequested() {
        SourceConnectionBottomSheet.create().show(childFragmentManager, "select_source_connection")
    }

    override fun onExistingConnectionSelected(type: MedRecordType) {
        navigator.forwardTo(Destination.SelectActiveTreatmentPlansList)
    }

    override fun onNewConnectionSelected(type: MedRecordType) {
        navigator.forwardTo(Destination.GarneZoDetails.AddEdit.TreatmentPlanAddEdit(null))
    }

    /**
     * Second stage of date entry; its result comes back through onDateSet with the type passed
     * here.
     */
    private fun showDatePicker(type: Int, time: Long) {
        DateTimeDialogs.newInstance(type, time)
            .show(childFragmentManager, tag)
    }

    override fun onLoadStarted() {
        presenter.examinationAddEditDelegate.startLoading()
    }

    override fun onError(error: Throwable) {
        showError(error = error)
    }

    /**
     * Two-step chain: the date dialog answers with REQUEST_INPUTTED_DATE and opens the time dialog
     * as TYPE_MADE_AT, and only that second answer stores the final time in the delegate.
     */
    override fun onDateSet(requestCode: Int, date: Date) {
        when (requestCode) {
            REQUEST_INPUTTED_DATE -> showDatePicker(TYPE_MADE_AT, date.time)
            TYPE_MADE_AT -> presenter.examinationAddEditDelegate.setExaminationDate(date.time)
        }
    }

}

/** Reads a serializable extra that must be present and of the requested type. */
private inline fun <reified T : Serializable> Intent.requireSerializableExtra(key: String): T {
    // On API 33 and later the type-checked overload is used; older versions fall back to the
    // deprecated call with a safe cast, so a wrong type also gives null there.
    val extra = if (Build.VERSION.SDK_INT >= 33) {
        getSerializableExtra(key, T::class.java)
    } else {
        @Suppress("DEPRECATION")
        getSerializableExtra(key) as? T
    }
    // A missing or mistyped extra throws IllegalStateException whose message names the key and the
    // intent.
    return extra ?: error("No required Serializable for key: $key in the intent: $this")
}
