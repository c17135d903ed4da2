/*
 * Runs the screen for adding or editing a vaccination record and acts as the view for
 * VaccinationEditPresenter. Input from the fields, the clinic and doctor choosers, the date
 * dialogs and the file attachments goes to the presenter's vaccinationAddEditDelegate,
 * fileUploadDelegate or deleteVaccinationDelegate. The presenter calls back through the show*
 * methods to fill the views. The EXTRA_MEDICAL_DATA_ID argument picks between create mode (-1) and
 * edit mode. A shared inProgress flag swaps the apply menu item for a progress view and blocks new
 * attachments, and a finished save or delete posts a fragment result and closes the screen.
 */
package vaccination.edit

import analytics.Analytics
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.android.ext.closeScreen
import app.android.ext.getSerializabledExtra
import app.android.ext.invalidateOptionsMenu
import app.android.ext.resultOk
import app.android.ext.setFragmentResult
import app.android.ext.setResultHandler
import app.attachments2.AttachmentPickerView
import app.attachments2.ImageResultCallbacks
import fragments.BaseFragment
import app.fragment.base.IntentFactory
import app.fragment.base.ResultSizes
import app.navigation2.Navigator
import auth.flow.LogoutView
import binding.bindView
import search.PlaceSearchType
import datepicker.DatePickerDialog
import datepicker.PickerCallbacks
import datetime.DateTimeDialogs
import components.ComponentsHolder
import dialogs.DialogListener
import dialogs.MessageDialog
import doctorsearch.DoctorListMode
import fileupload.FileUploadListener
import files.FileListListener
import files.FileRecyclerAdapter
import files.FileSource
import files.FileSourceDialog
import files.FileSourceListener
import java.io.File
import java.util.ArrayList
import java.util.Date
import me.ondoc.data.models.FileModel
import me.ondoc.data.models.FileUploadTarget
import me.ondoc.data.models.local.LocalFileModel
import me.ondoc.data.models.local.LocalVaccineIntakeModel
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.ui.screens.treatmentplans.editing.ChooserTextView
import me.ondoc.platform.ui.screens.util.ImageViewerActivity
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import recycler.LinearSpacingDecoration
import storage.FileStorage
import search.PlaceSearchLauncher
import treatmentplan.edit.ClickableEditTextViewCallbacks
import views.hide

/**
 * Implements the view contract plus the callback interfaces that its own child views, dialogs,
 * adapters and attachment helper report to, so every user event returns here and goes on to the
 * presenter.
 */
class VaccinationEditFragment : BaseFragment(), VaccinationEditView,
    FileUploadListener, LogoutView, View.OnClickListener, PickerCallbacks,
    DialogListener, ImageResultCallbacks, FileListListener<Long>,
    ClickableEditTextViewCallbacks, FileSourceListener {

    /**
     * Typed text does not go to the delegate as the user types; it is read only when saving and in
     * onSaveInstanceState.
     */
    val vaccinationNameView: EditText by bindView(R.id.fve_et_name_vaccination)
    private val clinicView: ChooserTextView by bindView(R.id.fve_et_clinic)
    private val doctorView: ChooserTextView by bindView(R.id.fve_et_doctor)
    val vaccinationDate: Button by bindView(R.id.fve_btn_date)
    /**
     * Passed to the delegate as the raw string, so any parsing or validation of the multiplicity
     * is the delegate's job.
     */
    val intakesMultiplicityEdit: EditText by bindView(R.id.fve_et_intakes_multiplicity)
    val intakesRecycler: RecyclerView by bindView(R.id.fve_rv_intakes)
    private val fileRecycler: RecyclerView by bindView(R.id.fve_rv_documents)
    private val deleteButton: Button by bindView(R.id.fve_btn_delete)

    private val medicalDataApi: PlaceSearchLauncher by inject()

    private val destinationRouter: Navigator<Destination> by inject(Destination.navigatorQualifier())

    override lateinit var presenter: VaccinationEditPresenter

    /**
     * Both adapters are created in setupViews from onViewCreated, so presenter callbacks that
     * arrive before then are dropped by the safe calls.
     */
    private var filesAdapter: FileRecyclerAdapter? = null
    private var intakesAdapter: DirectionsView? = null
    /**
     * Kept across recreation through FILE_NAME_OUT_STATE and FILE_URI_OUT_STATE, in
     * onSaveInstanceState and onViewCreated.
     */
    private var fileName: String? = null
    private var fileUri: Uri? = null

    /**
     * Lazy because getVaccinationFilesDir calls requireContext, which would throw if it ran while
     * the fragment is constructed and not yet attached.
     */
    private val vaccinationFilesDirLazy = lazy { getVaccinationFilesDir() }
    /**
     * Resolved from Koin when the fragment is constructed. It gets this fragment twice, as host
     * and as image callbacks, plus the lazy directory, so the directory is created only when an
     * attachment needs it.
     */
    private val permissionsHelper: AttachmentPickerView = get {
        parametersOf(AttachmentPickerView.Args(this, vaccinationFilesDirLazy, this))
    }
    /**
     * True while a save or file upload runs; onCreateOptionsMenu and onAddFileClicked read it
     * after invalidateOptionsMenu.
     */
    private var inProgress: Boolean = false

    /**
     * Forwards row actions from the intakes list to the delegate by adapter position, so the
     * positions must match the list last given to showIntakes.
     */
    private val intakeCallbacks = object : IntakeCallbacks {
        override fun onIntakeTimeSet(position: Int, time: Long?) {
            presenter.vaccinationAddEditDelegate.setIntakeTime(position, time)
        }

        override fun onIntakeRemoveRequested(intakeModel: LocalVaccineIntakeModel) {

        }

        override fun onIntakeDeleteRequested(pos: Int) {
            presenter.vaccinationAddEditDelegate.removeIntakeAt(pos)
        }

        override fun onIntakeAddRequested() {
            presenter.vaccinationAddEditDelegate.addIntake()
        }
    }

    /**
     * Registered while the fragment is constructed, as the Activity Result API requires
     * registration before the fragment is created. It receives the place search result started in
     * onChooserClicked.
     */
    private val activityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
        if (activityResult.resultCode != Activity.RESULT_OK) return@registerForActivityResult
        // A cancelled search or a result without data leaves the current clinic unchanged.
        // Otherwise the extra is a Pair of clinic id and name.
        activityResult.data?.run {
            with(presenter.vaccinationAddEditDelegate) {
                val extra = getSerializabledExtra<Pair<Long, String>>(EXTRA_CLINIC_ID)
                setClinic(extra)
            }
        }
    }

    override fun showIntakes(intakes: ArrayList<LocalVaccineIntakeModel>) {
        intakesAdapter?.setItems(intakes)
    }

    private fun getVaccinationFilesDir(): File {
        return FileStorage.getDirectory(requireContext(), "vaccination_files")
    }

    /**
     * Used for content-scheme URIs: the delegate reads the stream through the content resolver and
     * writes into the vaccination files directory, which forces the lazy directory to be created.
     */
    private fun uploadFromUri(imageUri: Uri) {
        showToast(R.string.file_upload_started)
        presenter.fileUploadDelegate.uploadUri(
            FileUploadTarget.EXAM,
            vaccinationFilesDirLazy.value!!,
            imageUri,
            requireActivity().contentResolver
        )
    }

    /**
     * Attachments are shown as a horizontal strip, and this fragment receives add, click and
     * delete events as the FileListListener.
     */
    private fun setupFilesList() {
        fileRecycler.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        fileRecycler.itemAnimator = DefaultItemAnimator()
        filesAdapter = FileRecyclerAdapter(requireActivity(), this).also { fileRecycler.adapter = it }
    }

    private fun setupViews() {
        // Bundle.getLong returns 0 when the key is missing, so -1 appears only when there are no
        // arguments at all. The same reading repeats in onCreate and onActivityCreated.
        val medDataId = arguments?.getLong(EXTRA_MEDICAL_DATA_ID) ?: -1L
        val isEdit = medDataId != -1L
        if (!isEdit) deleteButton.hide()

        deleteButton.setOnClickListener(this)
        vaccinationDate.setOnClickListener(this)

        clinicView.setClickableEditTextViewCallbacks(this)
        doctorView.setClickableEditTextViewCallbacks(this)
        doctorView.setButtonRes(R.string.select_doctor)
        doctorView.setIconRes(R.drawable.uikit_ic_doctor_no_gender)

        setupIntakesList()
        setupFilesList()
    }

    /**
     * The user's confirmation returns through onDialogResult with
     * DELETE_MEDICAL_DATA_DIALOG_REQUEST_CODE.
     */
    private fun showDeleteDialog() {
        MessageDialog
                .newInstance(
                        code = DELETE_MEDICAL_DATA_DIALOG_REQUEST_CODE,
                        message = R.string.message_dialog_delete,
                        positiveButtonTextRes = R.string.delete
                )
                .show(childFragmentManager, "delete_vaccination_dialog_fragment_tag")
    }

    /**
     * Reports the deleted record's id to the caller under DELETED_MED_RECORD_ID before the screen
     * closes.
     */
    override fun onMedDataDeleted(medicalDataId: Long) {
        setFragmentResult(
                ResultSizes.getDeletedSize(this),
                IntentFactory.bundleOf("DELETED_MED_RECORD_ID" to medicalDataId)
        )
        closeScreen()
    }

    override fun showName(vaccinationName: String?) {
        vaccinationNameView.setText(vaccinationName)
    }

    override fun showReadableDate(vaccinationReadableDate: String?) {
        vaccinationDate.text = vaccinationReadableDate
    }

    /**
     * Fills the doctor chooser as surname, name and optional patronymic. For example, surname S,
     * name N and no patronymic give "S N". An empty or null name leaves the field unchanged.
     */
    override fun showPatientName(name: String?, surname: String?, patronymic: String?) {
        if (name.isNullOrEmpty()) return
        val params = if (patronymic.isNullOrEmpty()) "$surname $name"
        else "$surname $name $patronymic"
        doctorView.text = params
    }

    /**
     * A null time opens the intake date picker on today's date. The picked day comes back in
     * onDateSet under INTAKE_DATE_PICKER_REQUEST.
     */
    override fun showDate(milliseconds: Long?) {
        val date = milliseconds?.let { Date(it) } ?: Date()
        DatePickerDialog.newInstance(INTAKE_DATE_PICKER_REQUEST, date.time)
                .show(childFragmentManager, "date_intake_dialog_tag")
    }

    /**
     * Opens the first of two steps for the vaccination date. onDateSet then chains a time dialog
     * before the value reaches the delegate.
     */
    override fun showVaccinationDate(time: Long?) {
        val date = time?.let { Date(it) } ?: Date()
        DatePickerDialog.newInstance(VACCINATION_DATE_PICKER_REQUEST, date.time)
                .show(childFragmentManager, "date_dialog_tag")
    }

    /**
     * Must run before onCreate, because onCreate calls presenter.setMedicalDataId on the lateinit
     * property.
     */
    override fun initPresenter() {
        presenter = VaccinationEditPresenter(ComponentsHolder.usecases(), ComponentsHolder.actionProcessor())
    }

    override val layoutResId: Int get() = R.layout.fragment_vaccination_edit

    /**
     * Handles the save operation. An error keeps the screen open and shows it; otherwise the end
     * of progress posts the update result and closes the screen. The menu is rebuilt each time so
     * the apply item reflects the flag.
     */
    override fun showProgress(inProgress: Boolean, error: Throwable?) {
        progressHost.setProgressVisible(inProgress)
        this.inProgress = inProgress
        invalidateOptionsMenu()
        if (error != null) {
            showError(error = error)
        } else if (!inProgress) {
            setFragmentResult(ResultSizes.getUpdateSize(this))
            closeScreen()
        }
    }

    /**
     * Handles loading of the existing record. Unlike showProgress, it never closes the screen and
     * leaves inProgress alone.
     */
    override fun showLoadingProgress(isInProgress: Boolean, error: Throwable?) {
        progressHost.setProgressVisible(isInProgress)
        if (error != null) {
            showError(error = error)
        }
    }

    /**
     * Sets only the flag and the menu; it does not close the screen or set a result.
     */
    override fun onFileUploadStateChanged(isInProgress: Boolean, error: Throwable?) {
        inProgress = isInProgress
        invalidateOptionsMenu()
        if (error != null) {
            showError(error = error)
        }
    }

    /**
     * A null list clears the adapter, as an empty list does.
     */
    override fun showFiles(files: List<LocalFileModel>?) {
        filesAdapter?.setItems(files ?: emptyList())
    }

    override fun showImages(ids: LongArray, selectedId: Long) {
        ImageViewerActivity.start(requireActivity(), selectedId, ids)
    }

    override fun hideDeleteButton() {
        deleteButton.hide()
    }

    override fun showClinicName(clinicName: String?) {
        clinicView.text = clinicName
    }

    override fun showCreateMode() {
        clinicView.text = ""
    }

    override fun showEmptyDoctor() {
        doctorView.text = ""
    }

    /**
     * Sets the toolbar title from the same argument check as setupViews: the add title in create
     * mode, the editing title otherwise.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val medDataId = arguments?.getLong(EXTRA_MEDICAL_DATA_ID) ?: -1L
        val isCreateMode = medDataId == -1L
        screenHost?.setTitle(
                if (isCreateMode) getString(R.string.add_vaccination_title)
                else getString(R.string.editing)
        )
    }

    /**
     * Passes the record id, or -1 for create mode, to the presenter before any view exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        screenHost?.toolbarController?.setHomeAsUpIndicator(R.drawable.ic_cancel)
        presenter.setMedicalDataId(arguments?.getLong(EXTRA_MEDICAL_DATA_ID) ?: -1L)
    }

    /**
     * While inProgress is set, the apply item shows a progress layout in place of its normal view;
     * clearing the action view restores the icon.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.apply, menu)
        menu.findItem(R.id.action_apply)?.run {
            if (inProgress) setActionView(R.layout.action_layout_progress)
            else setActionView(null)
        }
    }

    /**
     * Views are wired before the helper restores state, so restored attachment callbacks find the
     * adapters ready. Doctor picker results from the navigator come back through onDoctorResult.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        permissionsHelper.restoreState(savedInstanceState)
        savedInstanceState?.run {
            fileName = getString(FILE_NAME_OUT_STATE)
            fileUri = getParcelable(FILE_URI_OUT_STATE)
        }
        setResultHandler(::onDoctorResult)
    }


    /**
     * The helper and the intakes adapter are released before super, while the views still exist.
     */
    override fun onDestroyView() {
        permissionsHelper.destroy()
        intakesAdapter?.destroy()
        super.onDestroyView()
    }

    /**
     * Pushes the current field text into the delegate first, since the EditTexts never report
     * edits on their own.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        with(presenter.vaccinationAddEditDelegate) {
            setVaccinationName(vaccinationNameView.text.toString())
            setIntakesMultiplicity(intakesMultiplicityEdit.text.toString())
        }
        super.onSaveInstanceState(outState)
        permissionsHelper.saveState(outState)
        outState.putString(FILE_NAME_OUT_STATE, fileName)
        outState.putParcelable(FILE_URI_OUT_STATE, fileUri)
    }

    /**
     * The attachment helper gets the first chance at the result and, if it handles it, no other
     * branch runs. The clinic and doctor branches expect the same Pair extras as the launcher and
     * navigator paths.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (permissionsHelper.onActivityResult(requestCode, resultCode, data)) return

        when (requestCode) {
            CLINIC_REQUEST_CODE -> if (resultCode == resultOk && data != null) {
                with(presenter.vaccinationAddEditDelegate) {
                    setClinic(data.getSerializableExtra(EXTRA_CLINIC_ID) as Pair<Long, String>)
                }
            }
            DOCTOR_REQUEST_CODE -> if (resultCode == resultOk && data != null) {
                with(presenter.vaccinationAddEditDelegate) {
                    setDoctor(data.getSerializableExtra(EXTRA_DOCTOR_ID) as Pair<Long, Triple<String, String, String?>>)
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Cancelled picks are ignored. The extra is a Pair of doctor id and a Triple of name parts
     * whose third part may be null.
     */
    private fun onDoctorResult(resultCode: Int, data: Intent?, destination: Destination) {
        if (resultCode != Activity.RESULT_OK) return
        data?.run {
            with(presenter.vaccinationAddEditDelegate) {
                val extra = getSerializabledExtra<Pair<Long, Triple<String, String, String?>>>(EXTRA_DOCTOR_ID)
                setDoctor(extra)
            }
        }
    }

    /**
     * Opens the time step of the vaccination date, seeded with the day just picked, and uses this
     * fragment's own tag as the dialog tag.
     */
    private fun showDatePicker(requestCode: Int, currentDate: Long) {
        DateTimeDialogs.newInstance(requestCode, currentDate).show(childFragmentManager, tag)
    }

    /**
     * Forwards every permission result to the attachment helper, so a camera grant can continue
     * into capture.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        permissionsHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * FILES opens the document picker, while PHOTO first asks for the camera permission, which the
     * helper follows up.
     */
    override fun onFileSourceSelected(source: FileSource) {
        when (source) {
            FileSource.FILES -> permissionsHelper.pickDocument()
            FileSource.PHOTO -> permissionsHelper.requestCameraPermission()
        }
    }

    /**
     * Ignored during a save or upload, so a second attachment cannot start on top of the first.
     */
    override fun onAddFileClicked() {
        if (inProgress) return
        FileSourceDialog().show(childFragmentManager, "file_source_dialog_fragment_tag")
    }

    override fun onFileAdded(file: FileModel) {
        presenter.vaccinationAddEditDelegate.addFile(file)
    }

    override fun onFileDeleteClicked(model: Long) {
        presenter.vaccinationAddEditDelegate.removeFile(model)
    }

    override fun onFileClicked(model: Long) {
        presenter.vaccinationAddEditDelegate.showFileSelection(model)
    }

    override fun onImageCaptured(imageFileName: String, imageUri: Uri) {
        // Local files are uploaded directly, other URIs are read through the content resolver
        when (imageUri.scheme) {
            "file" -> {
                showToast(R.string.file_upload_started)
                // A file-scheme URI is uploaded straight from its path, without going through the
                // content resolver.
                presenter.fileUploadDelegate.uploadFile(FileUploadTarget.EXAM, File(imageUri.path))
            }
            else -> uploadFromUri(imageUri)
        }
    }

    /**
     * Follows the same routing as onImageCaptured: file URIs upload from the path, and all other
     * schemes go through uploadFromUri.
     */
    override fun onImageSelected(fileName: String, fileUri: Uri) {
        when (fileUri.scheme) {
            "file" -> {
                showToast(R.string.file_upload_started)
                presenter.fileUploadDelegate.uploadFile(FileUploadTarget.EXAM, File(fileUri.path))
            }
            else -> uploadFromUri(fileUri)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.fve_btn_date -> presenter.vaccinationAddEditDelegate.pickVaccinationDate()
            R.id.fve_btn_delete -> showDeleteDialog()
        }
    }

    /**
     * The name and multiplicity are copied from the fields right before apply, so apply works on
     * the text shown on screen. Returning true marks the item as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_apply -> with(presenter.vaccinationAddEditDelegate) {
                setVaccinationName(vaccinationNameView.text.toString())
                setIntakesMultiplicity(intakesMultiplicityEdit.text.toString())
                apply()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Request codes chain the dialogs. VACCINATION_DATE_PICKER_REQUEST opens the time dialog with
     * the chosen day, and that dialog's VACCINATION_TIME_PICKER_REQUEST result becomes the
     * vaccination date. INTAKE_DATE_PICKER_REQUEST stores the day directly.
     */
    override fun onDateSet(requestCode: Int, date: Date) {
        when (requestCode) {
            VACCINATION_DATE_PICKER_REQUEST -> showDatePicker(VACCINATION_TIME_PICKER_REQUEST, date.time)
            INTAKE_DATE_PICKER_REQUEST -> presenter.vaccinationAddEditDelegate.setIntakeDate(date.time)
            VACCINATION_TIME_PICKER_REQUEST -> presenter.vaccinationAddEditDelegate.setVaccinationDate(date.time)
        }
    }

    /**
     * Deletion proceeds only after this confirmation; success comes back through onMedDataDeleted.
     * The analytics event is logged when the user confirms, not when the delete succeeds.
     */
    override fun onDialogResult(requestCode: Int) {
        if (requestCode == DELETE_MEDICAL_DATA_DIALOG_REQUEST_CODE) {
            presenter.deleteVaccinationDelegate.confirmDelete()
            Analytics.logEvent(
                "Note delete",
                mapOf("note type" to "Прививки")
            )
        }
    }

    /**
     * Clearing a chooser resets only the delegate's value, and the presenter refreshes the field
     * through showEmptyDoctor or a similar callback.
     */
    override fun onChooserClearClicked(view: View) {
        when (view.id) {
            R.id.fve_et_clinic -> presenter.vaccinationAddEditDelegate.clearClinic()
            R.id.fve_et_doctor -> presenter.vaccinationAddEditDelegate.clearDoctor()
        }
    }

    /**
     * The clinic result returns through activityLauncher, and the doctor result returns through
     * the navigator handler set in onViewCreated.
     */
    override fun onChooserClicked(v: View) {
        when (v.id) {
            R.id.fve_et_clinic -> {
                medicalDataApi.execute(
                    PlaceSearchLauncher.Command.WelsaVio(
                        requireContext(),
                        PlaceSearchType.MEDICAL_CARD,
                        launcher = activityLauncher
                    )
                )
            }
            R.id.fve_et_doctor -> {
                destinationRouter.forwardTo(
                    Destination.DoctorSearch.SearchList(DoctorListMode.Picker.Selecting.Default())
                )
            }
        }
    }

    /**
     * Builds a vertical list whose rows report through intakeCallbacks, and adds spacing between
     * the rows.
     */
    fun setupIntakesList() {
        intakesRecycler.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        intakesAdapter = requireActivity().let { DirectionsView(it, intakeCallbacks) }
        intakesRecycler.addItemDecoration(LinearSpacingDecoration(requireContext(), RecyclerView.VERTICAL))
        intakesRecycler.adapter = intakesAdapter
    }

    /**
     * The request codes only need to differ from each other within the handler that reads them:
     * the date codes in onDateSet, the clinic and doctor codes in onActivityResult.
     */
    companion object {

        private const val EXTRA_MEDICAL_DATA_ID = "extra::med_data_id"
        private const val EXTRA_CLINIC_ID = "extra::clinic_id"
        private const val EXTRA_DOCTOR_ID = "extra::doctor_id"

        private const val CLINIC_REQUEST_CODE: Int = 777
        private const val DOCTOR_REQUEST_CODE: Int = 778

        private const val VACCINATION_DATE_PICKER_REQUEST = 1000
        private const val VACCINATION_TIME_PICKER_REQUEST = 1001
        private const val INTAKE_DATE_PICKER_REQUEST = 1003

        private const val FILE_NAME_OUT_STATE = "FILE_NAME_OUT_STATE"
        private const val FILE_URI_OUT_STATE = "FILE_URI_OUT_STATE"
        private const val DELETE_MEDICAL_DATA_DIALOG_REQUEST_CODE = 888
    }
}

