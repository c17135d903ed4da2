/*
 * Implements the create-and-edit screen for a treatment plan as the passive view of
 * TreatmentPlanEditPresenter. Form widgets, pickers, dialogs and file attachments all call back
 * into this fragment, which routes each event to the presenter's delegates
 * (treatmentPlanAddEditDelegate, fileUploadDelegate, deleteTreatmentPlanDelegate); the presenter
 * answers through the TreatmentPlanEditView setters and clear methods. The medical data id in the
 * arguments, with -1 meaning a new plan, decides the title, whether the delete button shows, and
 * what the presenter loads. Free-text fields live only in their views until saveFormState pushes
 * them to the delegate, which happens before apply and on instance-state saving. The inProgress
 * flag is shared by the submit and upload flows: it switches the apply menu item to a spinner and
 * blocks adding files.
 */
package treatmentplan.edit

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
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.analytics.Analytics
import app.android.ext.closeScreen
import app.android.ext.getExtraSerializable
import app.android.ext.hideKeyboard
import app.android.ext.invalidateOptionsMenu
import app.android.ext.resultOk
import app.android.ext.setFragmentResult
import app.android.ext.setResultHandler
import app.attachments2.AttachmentPickerView
import app.attachments2.ImageResultCallbacks
import fragments.BaseFragment
import search.PlaceSearchType
import components.ComponentsHolder
import app.dates.DateFormatter
import app.datetime.DateTimeDialogs
import app.dialog.DialogListener
import app.dialog.MessageDialog
import doctorsearch.DoctorListMode
import app.files.AppFiles
import app.filesource.FileListListener
import app.filesource.FileRecyclerAdapter
import app.filesource.FileSource
import app.filesource.FileSourceDialog
import app.filesource.FileSourceListener
import app.fragment.base.resultCodeDeleted
import app.fragment.base.resultCodeSaved
import app.navigation2.Navigator
import app.picker.DatePickerDialog
import app.picker.PickerCallbacks
import app.property.viewOf
import search.PlaceSearchLauncher
import app.upload.FileUploadListener
import app.view.hide
import auth.flow.LogoutView
import medrecord.ui.MkbSuggestionListener
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import treatmentplan.contract.ClickableEditTextViewCallbacks
import treatmentplan.contract.TreatmentPlanEditView

import java.io.File
import java.util.Date

import me.ondoc.data.models.FileModel
import me.ondoc.data.models.FileUploadTarget
import me.ondoc.data.models.TreatmentPlanType
import me.ondoc.data.models.local.LocalFileModel
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.data.models.getTypeFieldNameRes
import me.ondoc.patient.data.models.getNameFieldRes
import me.ondoc.patient.ui.screens.search.specializations.DirectionSearchActivity
import me.ondoc.patient.ui.screens.treatmentplans.editing.ClickableEditTextView
import me.ondoc.patient.ui.screens.treatmentplans.editing.EditTextMode
import me.ondoc.platform.ui.screens.util.ImageViewerActivity
import me.ondoc.platform.ui.widgets.AddEditMkbView

/**
 * Every listener and callback interface lands on this one instance, so views, dialogs and pickers
 * all report back to it, and it hands the events to the presenter.
 */
class TreatmentPlanEditFragment :
    BaseFragment(),
    TreatmentPlanEditView,
    ClickableEditTextViewCallbacks,
    FileUploadListener,
    LogoutView,
    PickerCallbacks,
    MkbSuggestionListener,
    TreatmentPlanEditListener,
    TreatmentPlanEditCallbacks,
    View.OnClickListener,
    DialogListener,
    FileSourceListener,
    FileListListener<Long>,
    ImageResultCallbacks {

    /**
     * Request codes must differ from each other so that onActivityResult, onDateSet and
     * onDialogResult can tell which flow a result belongs to.
     */
    companion object {
        private const val REQUEST_CODE_DELETE = 700
        private const val REQUEST_CODE_DIRECTION = 800
        private const val REQUEST_CODE_SPECIALIZATION = 900
        /**
         * REQUEST_CODE_DATE and REQUEST_CODE_TIME form one two-step chain in onDateSet: the date
         * dialog opens first, then the time dialog, and only the time result reaches the delegate.
         */
        private const val REQUEST_CODE_DATE = 1000
        private const val REQUEST_CODE_TIME = 1001
        /**
         * Key for the edited plan's id, used both in the fragment arguments and in the
         * saved-result Intent.
         */
        private const val EXTRA_MED_DATA_ID = "extra::med_data_id"
    }

    /**
     * Views are bound by id through viewOf, so they are only valid while the fragment's view
     * exists.
     */
    val typeView by viewOf<ClickableEditTextView>(R.id.ftpe_cet_type)
    val nameView by viewOf<ClickableEditTextView>(R.id.ftpe_cet_name)
    val aboutView by viewOf<AppCompatEditText>(R.id.ftpe_et_about)
    val dateView by viewOf<ClickableEditTextView>(R.id.ftpe_cet_date)
    val issuerClinic by viewOf<ClickableEditTextView>(R.id.ftpe_cet_issuer_clinic)
    val issuerDoctor by viewOf<ClickableEditTextView>(R.id.ftpe_cet_issuer_doctor)
    val coincidesButton by viewOf<TextView>(R.id.ftpe_tv_coincides)
    val targetClinic by viewOf<ClickableEditTextView>(R.id.ftpe_cet_target_clinic)
    val targetDoctor by viewOf<ClickableEditTextView>(R.id.ftpe_cet_target_doctor)
    private val mkbView by viewOf<AddEditMkbView>(R.id.ftpe_aemv_mkb)
    private val diagnosisView by viewOf<EditText>(R.id.ftpe_et_diagnosis)
    val purposeView by viewOf<EditText>(R.id.ftpe_et_purpose)
    private val recommendationsView by viewOf<EditText>(R.id.ftpe_et_recommendations)
    private val deleteButton by viewOf<Button>(R.id.ftpe_btn_delete)
    private val fileRecycler by viewOf<RecyclerView>(R.id.ftpe_rv_documents)

    private val clinicPicker: PlaceSearchLauncher by inject()
    private val navigator: Navigator<Destination> by inject(Destination.navigatorQualifier())

    /** Which doctor field the doctor search was opened for: "PICK_ISSUER" or "PICK_DOCTOR". */
    private var doctorPickTag: String? = null

    /**
     * Registered during construction because the Activity Result API requires launchers to be
     * registered before the fragment is created; each clinic field has its own launcher so its
     * result goes to the right handler.
     */
    private val clinicLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onIssuerClinicResult(
            it
        )
    }
    private val targetClinicLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onTargetClinicResult(
            it
        )
    }

    /**
     * Null until initFileRecycler runs in onViewCreated; setFiles calls before then are dropped.
     */
    private var adapter: FileRecyclerAdapter? = null

    /**
     * Kept as a Lazy and passed unevaluated to the picker, so requireContext is only called on
     * first use, after the fragment is attached, not at construction.
     */
    private val imagesDirectory = lazy {
        AppFiles.getDirectory(requireContext(), "consultation_images")
    }
    /**
     * Resolved from Koin during construction with this fragment as host and callback target; it
     * also receives permission and activity results first.
     */
    private val fileSourceHandler: AttachmentPickerView = get {
        parametersOf(AttachmentPickerView.Args(this, imagesDirectory, this))
    }

    /**
     * True while a submit or upload runs; onCreateOptionsMenu reads it after
     * invalidateOptionsMenu, and onAddFileClicked checks it.
     */
    private var inProgress = false

    /**
     * Must be set, by initPresenter, before onCreate calls setMedicalDataId, or the lateinit
     * access throws.
     */
    override lateinit var presenter: TreatmentPlanEditPresenter

    /**
     * Consultation and diagnostics plans get a name field that opens a chooser (handled through
     * onNameClicked); every other type gets a free-text name field.
     */
    override fun setTreatmentPlanType(type: TreatmentPlanType) {
        nameView.setViewState(
            when (type) {
                TreatmentPlanType.CONSULTATION, TreatmentPlanType.DIAGNOSTICS -> {
                    EditTextMode.CLICKABLE
                }

                else -> {
                    EditTextMode.EDITING
                }
            }
        )

        typeView.setText(type.getTypeFieldNameRes())
        nameView.setHintRes(type.getNameFieldRes())
    }

    override fun setIssuerClinicName(name: String?) {
        issuerClinic.setText(name)
    }

    override fun clearIssuerClinic() {
        issuerClinic.setText("")
    }

    override fun setIssuerDoctorName(name: String?, surname: String?, patronymic: String?) {
        issuerDoctor.setText(buildFullName(patronymic, surname, name))
    }

    override fun clearIssuerDoctor() {
        issuerDoctor.setText("")
    }

    override fun setTargetClinicName(name: String?) {
        targetClinic.setText(name)
    }

    override fun clearTargetClinic() {
        targetClinic.setText("")
    }

    override fun setTargetDoctorName(name: String?, surname: String?, patronymic: String?) {
        targetDoctor.setText(buildFullName(patronymic, surname, name))
    }

    override fun clearTargetDoctor() {
        targetDoctor.setText("")
    }

    // Joins "surname name patronymic", skipping empty name and patronymic; null when all parts are empty
    fun buildFullName(patronymic: String?, surname: String?, name: String?): String? {
        // Returns null only when all three parts are null or empty; setting null on the view then
        // shows an empty field.
        if (!patronymic.isNullOrEmpty() || !surname.isNullOrEmpty() || !name.isNullOrEmpty()) {
            val fullNameSb = StringBuffer()
            fullNameSb.append(surname.orEmpty())
            if (name?.isNotEmpty() == true) {
                // Adds a space only when something precedes it, so a missing surname leaves no
                // leading space.
                if (fullNameSb.isNotEmpty()) fullNameSb.append(" ")
                fullNameSb.append(name)
            }
            if (patronymic?.isNotEmpty() == true) {
                if (fullNameSb.isNotEmpty()) fullNameSb.append(" ")
                fullNameSb.append(patronymic)
            }
            return fullNameSb.toString()
        }
        return null
    }

    override fun setName(name: String?) {
        nameView.setText(name)
    }

    override fun setAbout(about: String?) {
        aboutView.setText(about)
    }

    override fun setDate(dateTime: Long?) {
        // A null timestamp clears the field instead of showing a date.
        dateView.setText(if (dateTime != null) DateFormatter.format(Date(dateTime)) else "")
    }

    override fun setDiagnosis(diagnosis: String?) {
        diagnosisView.setText(diagnosis)
    }

    override fun setPurpose(purpose: String?) {
        purposeView.setText(purpose)
    }

    override fun setRecommendations(recommendations: String?) {
        recommendationsView.setText(recommendations)
    }

    override fun setSilentMkb(mkb: String?) {
        mkbView.setSilentMkb(mkb)
    }

    override fun setFiles(files: List<LocalFileModel>?) {
        // A null list is shown as empty, clearing the recycler.
        adapter?.setItems(files ?: emptyList())
    }

    override fun hideDeleteButton() {
        deleteButton.hide()
    }

    override fun onError(error: Throwable) {
        showError(error)
    }

    /**
     * On success with no progress, the screen reports the deleted result code to its caller and
     * closes; an error keeps the screen open and only shows it.
     */
    override fun onSaveStateChanged(inProgress: Boolean, error: Throwable?) {
        progressHost.setProgressVisible(inProgress)
        if (error != null) {
            showError(error)
        } else if (!inProgress) {
            setFragmentResult(resultCodeDeleted())
            closeScreen()
        }
    }

    /**
     * Upload progress updates the shared flag and the apply spinner but not the full-screen
     * progress.
     */
    override fun onFileUploadStateChanged(inProgress: Boolean, error: Throwable?) {
        this.inProgress = inProgress
        invalidateOptionsMenu()
        if (error != null) {
            showError(error)
        }
    }

    /**
     * Finishing without error closes the screen; the saved id was already passed to the caller in
     * onTreatmentPlanSaved.
     */
    override fun onSubmitStateChanged(inProgress: Boolean, error: Throwable?) {
        progressHost.setProgressVisible(inProgress)
        this.inProgress = inProgress
        invalidateOptionsMenu()
        if (error != null) {
            showError(error)
        } else if (!inProgress) {
            closeScreen()
        }
    }

    override fun onTreatmentPlanSaved(result: Long) {
        // The new or edited plan's id goes back to the caller under EXTRA_MED_DATA_ID with the
        // saved result code.
        setFragmentResult(resultCodeSaved(), Intent().apply {
            putExtra(EXTRA_MED_DATA_ID, result)
        })
    }

    /**
     * Sends the current text of the twelve form fields as one list, in fixed form order, with the
     * event.
     */
    override fun logTreatmentPlanCreated() {
        Analytics.logEvent(
            "Clinic appointment note create",
            mapOf(
                "fields" to listOf(
                    typeView.text.toString(),
                    nameView.text.toString(),
                    aboutView.text.toString(),
                    dateView.text.toString(),
                    issuerClinic.text.toString(),
                    issuerDoctor.text.toString(),
                    targetClinic.text.toString(),
                    targetDoctor.text.toString(),
                    mkbView.toString(),
                    diagnosisView.text.toString(),
                    purposeView.text.toString(),
                    recommendationsView.text.toString()
                )
            )
        )
    }

    override fun pickDate(time: Long?) {
        // With no stored time the picker starts at the current moment.
        val date = if (time != null) Date(time) else Date()
        DatePickerDialog.newInstance(REQUEST_CODE_DATE, date.time)
            .show(childFragmentManager, "date_dialog_tag")
    }

    override fun onChooserClicked(view: View) {
        when (view.id) {
            R.id.ftpe_cet_type -> {
                TreatmentPlanTypeDialog.create().show(childFragmentManager, "treatment_plan_type_dialog_tag")
            }

            // The presenter decides what the name chooser opens; for typed plans it may lead to
            // openSpecializationSearch or openDirectionSearch.
            R.id.ftpe_cet_name -> {
                presenter.treatmentPlanAddEditDelegate.onNameClicked()
            }

            R.id.ftpe_cet_issuer_clinic -> {
                clinicPicker.execute(PlaceSearchLauncher.Command.WelsaVio(requireContext(), PlaceSearchType.MEDICAL_CARD, launcher = clinicLauncher))
            }

            R.id.ftpe_cet_issuer_doctor -> {
                // Remembers which doctor field started the search, since both fields open the same
                // destination and onDoctorPicked has only this tag to tell them apart.
                doctorPickTag = "PICK_ISSUER"
                navigator.forwardTo(Destination.DoctorSearch.SearchList(DoctorListMode.Picker.Selecting.Default()))
            }

            R.id.ftpe_cet_target_clinic -> {
                clinicPicker.execute(PlaceSearchLauncher.Command.WelsaVio(requireContext(), PlaceSearchType.MEDICAL_CARD, launcher = targetClinicLauncher))
            }

            R.id.ftpe_cet_target_doctor -> {
                doctorPickTag = "PICK_DOCTOR"
                navigator.forwardTo(Destination.DoctorSearch.SearchList(DoctorListMode.Picker.Selecting.Default()))
            }

            R.id.ftpe_cet_date -> {
                presenter.treatmentPlanAddEditDelegate.onDateClicked()
            }
        }
    }

    override fun onSuggestionSelected(id: Long, title: String) {
        presenter.treatmentPlanAddEditDelegate.onSuggestionSelected(id, title)
    }

    override fun onLoadStarted() {
        presenter.treatmentPlanAddEditDelegate.onMkbSearchStarted()
    }

    override fun onTreatmentPlanTypeSelected(type: String) {
        hideKeyboard()
        presenter.treatmentPlanAddEditDelegate.onTypeSelected(type)
    }

    /**
     * The date dialog's result opens the time dialog with the chosen date as its start, so the
     * delegate gets one timestamp holding both date and time.
     */
    override fun onDateSet(requestCode: Int, date: Date) {
        when (requestCode) {
            REQUEST_CODE_DATE -> {
                showDatePicker(
                    REQUEST_CODE_TIME,
                    date.time
                )
            }

            REQUEST_CODE_TIME -> {
                presenter.treatmentPlanAddEditDelegate.onDateSet(date.time)
            }
        }
    }

    override fun onSelectedImagesReady(ids: LongArray, selectedId: Long) {
        ImageViewerActivity.start(requireActivity(), selectedId, ids)
    }

    override fun onFileDeleteClicked(model: Long) {
        presenter.treatmentPlanAddEditDelegate.removeFile(model)
    }

    override fun onFileClicked(model: Long) {
        presenter.treatmentPlanAddEditDelegate.openFile(model)
    }

    /**
     * Builds the presenter from the shared ComponentsHolder use cases and action processor.
     */
    override fun initPresenter() {
        presenter = TreatmentPlanEditPresenter(ComponentsHolder.usecases(), ComponentsHolder.actionProcessor())
    }

    override val layoutResId: Int get() = R.layout.fragment_treatment_plan_edit

    private fun setupLayout() {
        // A -1 id, from null arguments or a stored -1, marks a new plan, which has nothing to
        // delete.
        if ((arguments?.getLong(EXTRA_MED_DATA_ID) ?: -1L) == -1L) {
            deleteButton.hide()
        }
        // Clickable fields send both chooser and clear events to this fragment; the plain buttons
        // use onClick.
        typeView.setClickableEditTextViewCallbacks(this)
        nameView.setClickableEditTextViewCallbacks(this)
        dateView.setClickableEditTextViewCallbacks(this)
        deleteButton.setOnClickListener(this)
        issuerClinic.setClickableEditTextViewCallbacks(this)
        issuerDoctor.setClickableEditTextViewCallbacks(this)
        targetClinic.setClickableEditTextViewCallbacks(this)
        targetDoctor.setClickableEditTextViewCallbacks(this)
        coincidesButton.setOnClickListener(this)
        mkbView.setMkbCallbacks(this)
        initFileRecycler()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The title says treatment plan for a new entry and editing for an existing one, using the
        // same -1 check as setupLayout.
        screenHost?.setTitle(if ((arguments?.getLong(EXTRA_MED_DATA_ID) ?: -1L) == -1L) getString(
            R.string.treatment_plan
        ) else getString(R.string.editing))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so onCreateOptionsMenu is called and the apply item shows.
        setHasOptionsMenu(true)
        // Passes the id to the presenter before any view exists, so loading can start early.
        presenter.setMedicalDataId(
            arguments?.getLong(EXTRA_MED_DATA_ID) ?: -1L
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupLayout()

        // Results of the doctor search screens opened for the issuer and target doctor fields
        setResultHandler { result, data, destination ->
            onDoctorPicked(
                result,
                data,
                destination
            )
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.apply, menu)
        val applyItem = menu.findItem(R.id.action_apply)
        if (applyItem != null) {
            // While a request runs the apply item shows a progress layout; otherwise the action
            // view is cleared so the normal item shows again.
            if (inProgress) {
                applyItem.setActionView(R.layout.action_layout_progress)
            } else {
                applyItem.actionView = null
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.action_apply) {

            // Free text must reach the delegate before onApplyClicked, because the views are not
            // otherwise read on submit.
            saveFormState()

            presenter.treatmentPlanAddEditDelegate.onApplyClicked()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * Forwarded only to the attachment picker, which handles the camera permission it requested.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        fileSourceHandler.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onDestroyView() {
        // The MKB view is torn down before the view hierarchy is released.
        mkbView.destroy()
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {

        // Pushes the typed text into the presenter before the state is saved, so it is kept across
        // recreation.
        saveFormState()

        super.onSaveInstanceState(outState)
    }

    fun saveFormState() {
        presenter.treatmentPlanAddEditDelegate.setNameText(nameView.text.toString())
        presenter.treatmentPlanAddEditDelegate.setAbout(aboutView.text.toString())
        presenter.treatmentPlanAddEditDelegate.setDiagnosis(diagnosisView.text.toString())
        presenter.treatmentPlanAddEditDelegate.setPurpose(purposeView.text.toString())
        presenter.treatmentPlanAddEditDelegate.setRecommendations(recommendationsView.text.toString())
    }

    fun initFileRecycler() {
        // Attachments are shown in one horizontal row with default add and remove animations.
        fileRecycler.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        fileRecycler.itemAnimator = DefaultItemAnimator()
        adapter = FileRecyclerAdapter(requireActivity(), this)
        fileRecycler.adapter = adapter
    }

    override fun openSpecializationSearch() {
        DirectionSearchActivity.start(requireActivity(), this, REQUEST_CODE_SPECIALIZATION, false)
    }

    override fun openDirectionSearch() {
        DirectionSearchActivity.start(requireActivity(), this, REQUEST_CODE_DIRECTION, false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The attachment picker gets the first look; if it consumes the result, nothing else runs.
        if (fileSourceHandler.onActivityResult(requestCode, resultCode, data)) return

        when (requestCode) {
            REQUEST_CODE_SPECIALIZATION -> {
                if (resultCode == resultOk() && data != null) {
                    // The search screen returns a Triple whose first item is the id and second the
                    // title; the list in the third slot is not used.
                    data.getSerializableExtra("extra::specialization").let { medicalCardSpecialization ->
                        medicalCardSpecialization as Triple<Long, String, List<String>>
                    }.let { spec ->
                        presenter.treatmentPlanAddEditDelegate.onSpecializationSelected(
                            spec.first,
                            spec.second
                        )
                    }
                }
            }

            REQUEST_CODE_DIRECTION -> {
                if (resultCode == resultOk() && data != null) {
                    data.getSerializableExtra("extra::direction").let { medicalCardDirection ->
                        medicalCardDirection as Triple<Long, String, List<String>>
                    }.let { direction ->
                        presenter.treatmentPlanAddEditDelegate.onDirectionSelected(
                            direction.first,
                            direction.second
                        )
                    }
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun showFileSourceDialog() {
        FileSourceDialog().show(childFragmentManager, "file_source_dialog_fragment_tag")
    }

    override fun onAddFileClicked() {
        // Adding files is blocked while a submit or upload is running.
        if (!inProgress) showFileSourceDialog()
    }

    override fun onFileSourceSelected(source: FileSource) {
        when (source) {
            FileSource.FILES -> fileSourceHandler.pickDocument()
            // The photo path starts with a camera permission request; the capture itself arrives
            // later in onImageCaptured.
            FileSource.PHOTO -> fileSourceHandler.requestCameraPermission()
        }
    }

    override fun onImageCaptured(imageFileName: String, imageUri: Uri) {
        // File-scheme URIs point at a real path and are uploaded as a File; any other scheme is
        // copied through the content resolver in uploadImage.
        if (imageUri.scheme == "file") {
            showToast(R.string.file_upload_started)
            presenter.fileUploadDelegate.uploadFile(
                FileUploadTarget.CONSULTATION,
                File(imageUri.path)
            )
        } else {
            uploadImage(imageUri)
        }
    }

    override fun onImageSelected(fileName: String, fileUri: Uri) {
        if (fileUri.scheme == "file") {
            showToast(R.string.file_upload_started)
            presenter.fileUploadDelegate.uploadFile(
                FileUploadTarget.CONSULTATION,
                File(fileUri.path)
            )
        } else {
            uploadImage(fileUri)
        }
    }

    private fun uploadImage(imageUri: Uri) {
        showToast(R.string.file_upload_started)
        // Uses the lazy images directory as the copy target; reading value here is the first point
        // that needs the context.
        presenter.fileUploadDelegate.uploadUri(
            FileUploadTarget.CONSULTATION,
            imagesDirectory.value!!,
            imageUri,
            requireActivity().contentResolver
        )
    }

    override fun onFileAdded(file: FileModel) {
        presenter.treatmentPlanAddEditDelegate.onFileAdded(file)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.ftpe_tv_coincides -> {
                presenter.treatmentPlanAddEditDelegate.onCoincidesClicked()
            }

            R.id.ftpe_btn_delete -> {
                showDeleteDialog()
            }
        }
    }

    /**
     * The clear icon of each picker field is routed by view id; fields without a clear case are
     * ignored.
     */
    override fun onChooserClearClicked(view: View) {
        when (view.id) {
            R.id.ftpe_cet_issuer_clinic -> {
                presenter.treatmentPlanAddEditDelegate.onIssuerClinicClicked()
            }

            R.id.ftpe_cet_issuer_doctor -> {
                presenter.treatmentPlanAddEditDelegate.onIssuerDoctorClicked()
            }

            R.id.ftpe_cet_target_clinic -> {
                presenter.treatmentPlanAddEditDelegate.onTargetClinicClicked()
            }

            R.id.ftpe_cet_target_doctor -> {
                presenter.treatmentPlanAddEditDelegate.onTargetDoctorClicked()
            }
        }
    }

    override fun onDialogResult(requestCode: Int) {
        when (requestCode) {
            // Only the delete confirmation is handled; the event is logged after the delegate is
            // told.
            REQUEST_CODE_DELETE -> {
                presenter.deleteTreatmentPlanDelegate.onDeleteConfirmed()
                Analytics.logEvent("Clinic appointment note delete")
            }
        }
    }

    private fun showDeleteDialog() {
        MessageDialog.newInstance(
            code = REQUEST_CODE_DELETE,
            message = R.string.message_dialog_delete_treatment_plan,
            positiveButtonTextRes = R.string.delete,
        ).show(
            childFragmentManager,
            "delete_clinic_dialog_fragment_tag"
        )
    }

    private fun showDatePicker(type: Int, timeMillis: Long) {
        // The dialog is tagged with this fragment's own tag; the request code decides where
        // onDateSet sends the result.
        DateTimeDialogs.newInstance(type, timeMillis).show(childFragmentManager, tag)
    }

    private fun onDoctorPicked(
        result: Int,
        data: Intent?,
        destination: Destination
    ) {
        // Cancelled or failed searches change nothing.
        if (result != Activity.RESULT_OK) return

        if (destination is Destination.DoctorSearch.SearchList) {
            // The returns inside this inline run leave onDoctorPicked itself, so a null Intent
            // stops all handling; a null or unknown tag does nothing.
            run {
                when (doctorPickTag) {
                    "PICK_ISSUER" -> {
                        data ?: return
                        presenter.treatmentPlanAddEditDelegate.onIssuerDoctorPicked(
                            data.getExtraSerializable(
                                "extra::doctor_id"
                            )
                        )
                    }

                    "PICK_DOCTOR" -> {
                        data ?: return
                        presenter.treatmentPlanAddEditDelegate.onTargetDoctorPicked(
                            data.getExtraSerializable(
                                "extra::doctor_id"
                            )
                        )
                    }
                }
            }
        }
    }

    private fun onIssuerClinicResult(result: ActivityResult) {
        // Both clinic handlers ignore cancelled results and results without data, then pass the
        // serialized clinic id to the matching delegate method.
        if (result.resultCode != Activity.RESULT_OK) return
        val data = result.data ?: return
        presenter.treatmentPlanAddEditDelegate.onIssuerClinicPicked(
            data.getExtraSerializable(
                "extra::clinic_id"
            )
        )
    }

    private fun onTargetClinicResult(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK) return
        val data = result.data ?: return
        presenter.treatmentPlanAddEditDelegate.onTargetClinicPicked(
            data.getExtraSerializable(
                "extra::clinic_id"
            )
        )
    }
}
