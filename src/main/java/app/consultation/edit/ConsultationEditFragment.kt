/*
 * Drives a screen that creates or edits one consultation record. User actions and typed text go to
 * delegates on the presenter, and the presenter pushes state back through the setter callbacks
 * below. The record id comes from the fragment arguments, and -1 means a new record: the delete
 * button is hidden and the title reads as "add". Text fields reach the presenter only when apply
 * is tapped or state is saved. Picker results arrive three ways: an activity-result launcher, the
 * navigator result handler, and legacy onActivityResult request codes. The shared inProgress flag
 * gates file adding and swaps the apply item for a progress view.
 */
package app.consultation.edit

import am0.DateTimeDialogs
import android.app.Activity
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
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import storage.AppFiles
import ds0.FileListListener
import ds0.FileRecyclerAdapter
import ds0.FileSource
import ds0.FileSourceDialog
import ds0.FileSourceListener
import dw.FileUploadView
import search.PlaceSearchLauncher
import medrecord.ui.MedRecordCallbacks
import medrecord.ui.MkbSuggestionListener
import gv.ConsultationCallbacks
import gv.ConsultationViewCallbacks
import hv0.ErrorDescription
import auth.flow.LogoutView
import dates.toReadableFormat
import session.ClinicSession
import kg0.Analytics
import app.navigation2.Navigator
import app.fragment.base.bundleOf
import app.fragment.base.resultDeleted
import app.fragment.base.resultUpdate
import me.ondoc.data.models.FileModel
import me.ondoc.data.models.FileUploadTarget
import me.ondoc.data.models.MedRecordType
import me.ondoc.data.models.local.LocalFileModel
import me.ondoc.data.models.local.LocalGarneZoRecordModel
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.ui.screens.doctors.profile.DoctorSpecializationSearchActivity
import me.ondoc.patient.ui.screens.treatmentplans.editing.ChooserTextView
import me.ondoc.platform.ui.screens.util.ImageViewerActivity
import me.ondoc.platform.ui.widgets.AddEditMkbView
import me.ondoc.platform.ui.widgets.MedRecordConnectionsView
import mt.DrawableRes
import mt.StringRes
import nu0.DialogListener
import nu0.MessageDialog
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import app.android.ext.closeScreen
import app.android.ext.invalidateOptionsMenu
import app.android.ext.resultOk
import app.android.ext.setFragmentResult
import app.android.ext.setResultHandler
import pu0.gone
import pu0.visibleOrGone
import uf0.LayoutIds
import uf0.ResourceIds
import components.ComponentsHolder
import app.attachments2.AttachmentPickerView
import app.attachments2.ImageResultCallbacks
import w7.bindView
import wr0.DatePickerDialog
import wr0.PickerCallbacks
import doctorsearch.DoctorListMode
import xf0.LayoutResIds
import xf0.MenuResIds
import treatmentplan.edit.TreatmentPlanEditListener
import fragments.BaseFragment
import chooser.ClickableEditTextViewCallbacks
import search.PlaceSearchType
import icons.R as IconsR
import java.io.File
import java.io.Serializable
import java.util.Date

class ConsultationEditFragment : BaseFragment(), ConsultationCallbacks,
    ConsultationViewCallbacks, FileUploadView, LogoutView,
    View.OnClickListener, PickerCallbacks, DialogListener,
    ImageResultCallbacks, FileListListener, MkbSuggestionListener,
    MedRecordCallbacks, SourceConnectionListener,
    TreatmentPlanEditListener, FileSourceListener, ClickableEditTextViewCallbacks {

    /**
     * The place-search launcher that onChooserClicked uses to open the clinic picker, with
     * resultLauncher receiving the answer.
     */
    private val analytics: PlaceSearchLauncher by inject()

    /**
     * Screens opened through this navigator report back to the handler registered in
     * onViewCreated, which branches on the source destination.
     */
    private val navigator: Navigator<Destination> by inject(Destination.navigatorQualifier())

    private val clinicView: ChooserTextView by bindView(ResourceIds.fce_et_clinic)
    private val doctorView: ChooserTextView by bindView(ResourceIds.fce_et_doctor)
    val specializationView: Button by bindView(ResourceIds.fce_btn_specialization)
    private val dateView: Button by bindView(ResourceIds.fce_btn_date)
    val mkbView: AddEditMkbView by bindView(ResourceIds.fce_aemv_mkb)
    val diagnosisView: EditText by bindView(ResourceIds.fce_et_diagnosis)
    val complaintsView: EditText by bindView(ResourceIds.fce_et_complaints)
    val objectivelyView: EditText by bindView(ResourceIds.fce_et_objectively)
    val recommendationsView: EditText by bindView(ResourceIds.fce_et_recommendations)
    val caseHistoryView: EditText by bindView(ResourceIds.fce_et_case_history)
    val connectionsView: MedRecordConnectionsView by
    bindView(ResourceIds.fce_mrcv_connections)
    private val medicamentsView: MedRecordConnectionsView by
    bindView(ResourceIds.fce_mrcv_medicaments)
    private val deleteButton: Button by bindView(ResourceIds.fce_btn_delete)
    private val fileRecycler: RecyclerView by bindView(ResourceIds.fce_rv_documents)

    private var fileName: String? = null
    private var fileUri: Uri? = null
    private var adapter: FileRecyclerAdapter? = null
    /**
     * True while a save or upload is running. It is written by onSaveProgress and
     * onFileUploadStateChanged, and read by onAddFileClicked and onCreateOptionsMenu.
     */
    private var inProgress: Boolean = false
    /**
     * Assigned in initPresenter. It is lateinit, so onCreate's setMedicalDataId call throws if
     * initPresenter has not run first.
     */
    override lateinit var presenter: GarneZoDelegateGroup

    /**
     * Kept lazy so requireContext is not called while the fragment is being constructed and has no
     * context. The same Lazy object is handed to the attachment picker, so both share one
     * resolution of the directory.
     */
    private val imagesDirectory: Lazy<File?> = lazy { AppFiles.getDirectory(requireContext(), "consultation_images") }

    /**
     * Resolved from Koin at construction. This fragment is both the host and the callbacks target,
     * and its state, activity results, permission results and destruction are forwarded to this
     * delegate from the lifecycle methods below.
     */
    private val fileDelegate: AttachmentPickerView = get {
        parametersOf(
            AttachmentPickerView.Args(
                fragment = this@ConsultationEditFragment,
                photosDir = imagesDirectory,
                callbacks = this@ConsultationEditFragment
            )
        )
    }

    /**
     * Registered as a field initializer because AndroidX requires activity-result registration
     * before the fragment is created. Only RESULT_OK with non-null data changes anything.
     */
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == Activity.RESULT_OK) {
            it.data?.let { intent ->
                val clinic = if (Build.VERSION.SDK_INT >= 33) {
                    intent.getSerializableExtra("extra::clinic_id", Pair::class.java)
                } else {
                    intent.getSerializableExtra("extra::clinic_id") as? Pair<*, *>
                } ?: throw IllegalStateException("No required Serializable for key: extra::clinic_id in the intent: $intent")
                // The cast checks only that the value is a Pair. Generic element types are erased
                // and are not verified at runtime.
                presenter.consultationAddEditDelegate.setClinic(clinic as Pair<Long, String>)
            }
        }
    }

    private fun setupFileList() {
        // A horizontal, non-reversed strip of attached documents.
        fileRecycler.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        fileRecycler.itemAnimator = DefaultItemAnimator()
        // The fragment is passed as the listener, so the adapter's events come back to this
        // fragment's listener overrides. Its contents are replaced through setImages.
        adapter = FileRecyclerAdapter(requireActivity(), this)
        fileRecycler.adapter = adapter
    }

    private fun setupViews() {
        // A null arguments bundle yields -1, which marks a new record. onCreate and
        // onActivityCreated repeat the same test.
        val medRecordId: Long = arguments?.getLong(KEY_MED_DATA_ID) ?: -1L
        if (medRecordId == -1L) {
            deleteButton.gone()
        }
        deleteButton.setOnClickListener(this)
        specializationView.setOnClickListener(this)
        dateView.setOnClickListener(this)
        // Both choosers route taps to onChooserClicked and clear taps to onChooserClearClicked,
        // and those methods tell the two views apart by view id.
        clinicView.setClickableEditTextViewCallbacks(this)
        doctorView.setClickableEditTextViewCallbacks(this)
        doctorView.setButtonRes(StringRes.select_doctor)
        doctorView.setIconRes(DrawableRes.uikit_ic_doctor_no_gender)
        connectionsView.setCallbacks(this)
        // Unlike connectionsView, which uses the fragment itself, medicines get their own
        // callbacks. Adding opens the source sheet preset to MEDICINE, while item clicks and
        // deletes go to the same fragment handlers.
        medicamentsView.setCallbacks(object : MedRecordCallbacks {
            override fun onAddRequested() {
                SourceConnectionBottomSheet.create(MedRecordType.MEDICINE)
                    .show(this@ConsultationEditFragment.childFragmentManager, "select_source_connection")
            }

            override fun onItemSelected(item: Long) {
                this@ConsultationEditFragment.onFileClicked(item)
            }

            override fun onRecordDeleteRequested(recordModel: LocalGarneZoRecordModel) {
                this@ConsultationEditFragment.onRecordDeleteRequested(recordModel)
            }
        })
        medicamentsView.setMedRecordType(MedRecordType.MEDICINE)
        mkbView.setMkbCallbacks(this)

        setupFileList()
    }

    /**
     * Request code 10 comes back through onDialogResult, which starts the deletion.
     */
    private fun showDeleteDialog() = MessageDialog.newInstance(
        code = 10,
        message = StringRes.message_dialog_delete,
        positiveButtonTextRes = StringRes.delete
    ).show(childFragmentManager, "delete_clinic_dialog_fragment_tag")

    /**
     * The dialog is shown under the fragment's own tag. Its result is delivered to onDateSet with
     * the given request code.
     */
    private fun showDateDialog(requestCode: Int, date: Long) =
        DateTimeDialogs.newInstance(requestCode, date).show(childFragmentManager, tag)

    override val layoutResId: Int get() = LayoutIds.fragment_consultation_edit

    override fun onFileAdded(file: FileModel) {
        presenter.consultationAddEditDelegate.onFileAttached(file)
    }

    override fun showDatePicker(time: Long?) {
        // Request code 1000 is picked up by onDateSet, which chains a second dialog. The current
        // time is both the fallback start value and the upper limit, so future dates cannot be
        // chosen.
        DatePickerDialog.newInstance(
            1000,
            time ?: Date().time,
            maxDate = Date().time
        ).show(childFragmentManager, "date_dialog_tag")
    }

    override fun onAddFileClicked() {
        // While a save or upload is running, the file source dialog is not offered.
        if (!inProgress) {
            showFileSourceDialog()
        }
    }

    override fun onRecordDeleted(medicalDataId: Long) {
        // Reports the deleted id to the opener under resultDeleted, then closes the screen.
        setFragmentResult(
            resultCode = resultDeleted,
            data = bundleOf("DELETED_MED_RECORD_ID" to medicalDataId)
        )
        closeScreen()
    }

    override fun setSpecializationName(specializationName: String?) {
        // A null name falls back to the placeholder label, the same text that clearSpecialization
        // sets.
        specializationView.text = specializationName ?: getString(StringRes.doctor_specialization)
    }

    override fun clearSpecialization() {
        specializationView.text = getString(StringRes.doctor_specialization)
    }

    override fun setDateText(date: Long?) {
        // Null clears the button text. Otherwise the timestamp is formatted in the application
        // time zone from ClinicSession, not the device zone.
        dateView.text = if (date == null) {
            ""
        } else {
            Date(date).toReadableFormat(ClinicSession.appTimeZone())
        }
    }

    override fun onError(error: Throwable) = showError(error = error)

    override fun onDateSet(requestCode: Int, date: Date) {
        // Two steps: a result with code 1000 opens DateTimeDialogs seeded with the chosen value
        // under code 1001, and only the 1001 result is stored. For example, picking a day yields
        // 1000, then confirming the second dialog yields 1001 and setDate.
        when (requestCode) {
            1000 -> {
                this.showDateDialog(1001, date.time)
            }
            1001 -> {
                presenter.consultationAddEditDelegate.setDate(date.time)
            }
        }
    }

    override fun setDoctorName(name: String?, surname: String?, patronymic: String?) {
        // For name "N", surname "S" and patronymic "P" this gives "S N P", and with no patronymic
        // it gives "S N". An empty name gives "", and then the view is left unchanged, so earlier
        // text stays visible.
        val doctorNameText = if (name.isNullOrEmpty()) {
            ""
        } else {
            if (patronymic.isNullOrEmpty()) {
                "$surname $name"
            } else {
                "$surname $name $patronymic"
            }
        }
        if (!doctorNameText.isNullOrEmpty()) {
            doctorView.setText(doctorNameText)
        }
    }

    override fun setDiagnosis(diagnosis: String?) {
        diagnosisView.setText(diagnosis)
    }

    override fun setComplaints(complaints: String?) {
        complaintsView.setText(complaints)
    }

    override fun setObjectively(objectively: String?) {
        objectivelyView.setText(objectively)
    }

    override fun setMkbName(mkbName: String?) {
        mkbView.setSilentMkb(mkbName)
    }

    override fun setRecommendations(recommendations: String?) {
        recommendationsView.setText(recommendations)
    }

    override fun setCaseHistory(caseHistory: String?) {
        caseHistoryView.setText(caseHistory)
    }

    override fun setClinicName(name: String?) {
        clinicView.setText(name)
    }

    override fun clearClinic() {
        clinicView.setText("")
    }

    override fun clearDoctor() {
        doctorView.setText("")
    }

    override fun onNewConnectionSelected(type: MedRecordType) {
        // MEDICINE opens a new medicine form, and any other type opens a new treatment plan form.
        // The created ids return through the navigator result handler.
        if (type == MedRecordType.MEDICINE) {
            navigator.forwardTo(
                Destination.MedicineAddEdit(null)
            )
        } else {
            navigator.forwardTo(
                Destination.GarneZoDetails.AddEdit.TreatmentPlanAddEdit(null)
            )
        }
    }

    override fun onSaveProgress(isInProgress: Boolean, error: Throwable?) {
        // Progress, flag and menu are updated first so the apply item redraws. An error is shown
        // and the screen stays open. Only a finished save without an error reports resultUpdate
        // and closes.
        progressHost.setProgressVisible(isInProgress)
        this.inProgress = isInProgress
        invalidateOptionsMenu()
        if (error != null) {
            showError(error = error)
        } else if (!isInProgress) {
            setFragmentResult(
                resultCode = resultUpdate
            )
            closeScreen()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(MenuResIds.apply, menu)

        val logoutMenuItem = menu.findItem(ResourceIds.action_apply)
        // While inProgress, the apply item shows a progress layout in place of its normal view.
        // Clearing actionView restores the plain item.
        logoutMenuItem?.let { menuItem ->
            if (inProgress) {
                menuItem.setActionView(LayoutResIds.action_layout_progress)
            } else {
                menuItem.actionView = null
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem) = when {
        item.itemId == ResourceIds.action_apply -> {
            // Only the five free-text fields are copied here. Clinic, doctor, specialization, date
            // and MKB reach the delegate as soon as they are chosen. The outcome of save arrives
            // through onSaveProgress.
            presenter.consultationAddEditDelegate.setDiagnosis(diagnosisView.text.toString())
            presenter.consultationAddEditDelegate.setComplaints(complaintsView.text.toString())
            presenter.consultationAddEditDelegate.setObjectively(objectivelyView.text.toString())
            presenter.consultationAddEditDelegate.setCaseHistory(caseHistoryView.text.toString())
            presenter.consultationAddEditDelegate.setRecommendations(recommendationsView.text.toString())
            presenter.consultationAddEditDelegate.save()
            true
        }
        else -> {
            super.onOptionsItemSelected(item)
        }
    }

    override fun setConnectionsAddable(canAdd: Boolean) {
        // Hides the whole connections block, not just its add control, when adding is not allowed.
        connectionsView.visibleOrGone = canAdd
    }

    override fun setMedicamentsAddable(canAdd: Boolean) {
        medicamentsView.visibleOrGone = canAdd
    }

    override fun setConnections(connections: List<LocalGarneZoRecordModel>) {
        connectionsView.setItems(connections)
    }

    override fun setMedicineConnections(connections: List<LocalGarneZoRecordModel>) {
        medicamentsView.setItems(connections)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without setHasOptionsMenu, onCreateOptionsMenu would not run and the apply action would
        // not appear.
        setHasOptionsMenu(true)
        screenHost?.toolbarController?.setHomeAsUpIndicator(IconsR.drawable.ic_cancel)

        // Gives the presenter the record id, or -1 for a new record, before any view exists.
        presenter.setMedicalDataId(arguments?.getLong(KEY_MED_DATA_ID) ?: -1L)
    }

    override fun onErrorType(type: String) {
        // Only "doctor_empty" is handled, and other types are ignored. It reuses
        // onSaveProgress(false, error), so progress is hidden, the flag is cleared and the error
        // is shown without closing the screen.
        when (type) {
            "doctor_empty" -> {
                onSaveProgress(
                    false,
                    ErrorDescription(
                        message = getString(StringRes.error_consultation_doctor_not_found)
                    )
                )
            }
        }
    }

    private fun uploadImage(imageUri: Uri) {
        // Content URIs are read through the content resolver into imagesDirectory. The completion
        // state comes back through onFileUploadStateChanged.
        showToast(StringRes.file_upload_started)
        presenter.fileUploadDelegate.uploadUri(
            FileUploadTarget.CONSULTATION,
            imagesDirectory.value!!,
            imageUri,
            requireActivity().contentResolver
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners and the adapter are set up before the file delegate restores state, so
        // restored callbacks find the views ready.
        setupViews()
        fileDelegate.restoreState(savedInstanceState)
        if (savedInstanceState != null) {
            fileName = savedInstanceState.getString(KEY_FILE_NAME)
            fileUri = savedInstanceState.getParcelable(KEY_FILE_URI)
        }
        // Results of the screens opened through the navigator
        setResultHandler { resultCode, data, sourceDestination ->
            when (sourceDestination) {
                // Treatment plans picked from the active list count only with resultOk. A missing
                // id extra is passed on as -1.
                Destination.SelectActiveTreatmentPlansList -> {
                    if (resultCode == resultOk && data != null) {
                        val medicalDataId = data.getLongExtra(KEY_MED_DATA_ID, -1L)
                        presenter.consultationAddEditDelegate.addTreatmentPlanConnection(medicalDataId)
                    }
                }
                is Destination.MedicineAddEdit,
                Destination.SelectActiveMedicinePrescriptionsList -> {
                    // A medicine is accepted with resultOk, from picking, or with resultUpdate,
                    // from creating, and is attached as a medicine connection.
                    if (resultCode in arrayOf(resultOk, resultUpdate) && data != null) {
                        val medicalDataId = data.getLongExtra(KEY_MED_DATA_ID, -1L)
                        presenter.consultationAddEditDelegate.addMedicineConnection(medicalDataId)
                    }
                }
                is Destination.GarneZoDetails.AddEdit.TreatmentPlanAddEdit -> {
                    // A newly created treatment plan counts only with resultUpdate.
                    if (resultCode == resultUpdate && data != null) {
                        val medicalDataId = data.getLongExtra(KEY_MED_DATA_ID, -1L)
                        presenter.consultationAddEditDelegate.addCreatedTreatmentPlan(medicalDataId)
                    }
                }
                is Destination.DoctorSearch.SearchList -> {
                    // Doctor search compares against Activity.RESULT_OK. Both the doctor pair and
                    // the specialization list must be present, or an IllegalStateException is
                    // thrown. The doctor is set before its specializations.
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        val doctor = if (Build.VERSION.SDK_INT >= 33) {
                            data.getSerializableExtra("extra::doctor_id", Pair::class.java)
                        } else {
                            data.getSerializableExtra("extra::doctor_id") as? Pair<*, *>
                        } ?: throw IllegalStateException("No required Serializable for key: extra::doctor_id in the intent: $data")
                        presenter.consultationAddEditDelegate.setDoctor(
                            doctor as Pair<Long, Triple<String, String, String?>>
                        )
                        val specializations = if (Build.VERSION.SDK_INT >= 33) {
                            data.getSerializableExtra("extra::specialization", Serializable::class.java)
                        } else {
                            data.getSerializableExtra("extra::specialization")
                        } ?: throw IllegalStateException("No required Serializable for key: extra::specialization in the intent: $data")
                        presenter.consultationAddEditDelegate.setSpecializations(
                            specializations as List<Pair<Long, String>>
                        )
                    }
                }
                else -> {}
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Copies the edited text into the delegate before saving instance state, the same five
        // fields that apply sends.
        presenter.consultationAddEditDelegate.setDiagnosis(diagnosisView.text.toString())
        presenter.consultationAddEditDelegate.setComplaints(complaintsView.text.toString())
        presenter.consultationAddEditDelegate.setObjectively(objectivelyView.text.toString())
        presenter.consultationAddEditDelegate.setCaseHistory(caseHistoryView.text.toString())
        presenter.consultationAddEditDelegate.setRecommendations(recommendationsView.text.toString())

        super.onSaveInstanceState(outState)
        // Besides the picker delegate's own state, the file name and URI are written under the
        // companion keys that onViewCreated reads back.
        fileDelegate.saveState(outState)
        outState.putString(KEY_FILE_NAME, fileName)
        outState.putParcelable(KEY_FILE_URI, fileUri)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        screenHost?.setTitle(
            if ((arguments?.getLong(KEY_MED_DATA_ID) ?: -1L) == -1L) {
                getString(StringRes.add_consultation)
            } else {
                getString(StringRes.editing)
            }
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The attachment delegate gets the first chance at every result. Only results it does not
        // consume are matched here.
        if (!fileDelegate.onActivityResult(requestCode, resultCode, data)) {
            when (requestCode) {
                // Clinic chosen through a request code 123 result. Only resultOk with data is
                // used.
                123 -> {
                    if (resultCode == resultOk) {
                        data?.let {
                            presenter.consultationAddEditDelegate.setClinic(
                                it.getSerializableExtra("extra::clinic_id") as Pair<Long, String>
                            )
                        }
                    }
                }
                // A code 128 result sets the doctor and then that doctor's specialization list, in
                // the same order as the navigator path.
                128 -> {
                    if (resultCode == resultOk) {
                        data?.let {
                            presenter.consultationAddEditDelegate.setDoctor(
                                it.getSerializableExtra("extra::doctor_id") as Pair<Long, Triple<String, String, String?>>
                            )
                            presenter.consultationAddEditDelegate.setSpecializations(
                                it.getSerializableExtra("extra::specialization") as List<Pair<Long, String>>
                            )

                        }
                    }
                }
                // Code 129 is the request code passed in openDoctorSpecializationSearch, and it
                // sets a single specialization.
                129 -> {
                    if (resultCode == resultOk) {
                        data?.let {
                            presenter.consultationAddEditDelegate.setSpecialization(
                                it.getSerializableExtra("extra::specialization") as Pair<Long, String>
                            )
                        }
                    }
                }
                else -> super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * Written as a when expression so each branch returns Unit. Unknown ids do nothing.
     */
    override fun onClick(v: View) = when (v.id) {
        ResourceIds.fce_btn_delete -> showDeleteDialog()
        ResourceIds.fce_btn_specialization -> presenter.consultationAddEditDelegate.onSpecializationClick()
        ResourceIds.fce_btn_date -> presenter.consultationAddEditDelegate.onDateClick()
        else -> {}
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        fileDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onDestroyView() {
        // The picker delegate and MKB view are released before the base class tears the view down.
        fileDelegate.destroy()
        mkbView.destroy()
        super.onDestroyView()
    }

    override fun onCreateProgress(isInProgress: Boolean, error: Throwable?) {
        // Unlike onSaveProgress, this neither touches inProgress nor closes the screen. It only
        // shows progress and any error.
        progressHost.setProgressVisible(isInProgress)
        if (error != null) {
            showError(error = error)
        }
    }

    override fun onFileUploadStateChanged(isInProgress: Boolean, error: Throwable?) {
        // Upload state drives the same flag and menu as saving, but without the progress overlay,
        // so the screen stays usable while files upload.
        this.inProgress = isInProgress
        invalidateOptionsMenu()
        if (error != null) {
            showError(error = error)
        }
    }

    override fun onDialogResult(requestCode: Int) {
        when (requestCode) {
            // Code 10 matches showDeleteDialog. Deletion starts and an analytics event is logged,
            // and completion arrives in onRecordDeleted.
            10 -> {
                presenter.deleteConsultationDelegate.delete()
                Analytics.logEvent(
                    "Note delete", mapOf(
                        "note type" to "Консультация"
                    )
                )
            }
        }
    }

    override fun onChooserClicked(view: View) {
        when (view.id) {
            // The clinic is picked through the launcher path, and the result lands in
            // resultLauncher.
            ResourceIds.fce_et_clinic -> {
                analytics.execute(
                    PlaceSearchLauncher.Command.WelsaVio(
                        context = requireContext(),
                        type = PlaceSearchType.MEDICAL_CARD,
                        launcher = resultLauncher
                    )
                )
            }
            ResourceIds.fce_et_doctor -> {
                // The doctor is picked through the navigator in selecting mode, and the result
                // lands in the DoctorSearch branch of the result handler.
                navigator.forwardTo(Destination.DoctorSearch.SearchList(DoctorListMode.Picker.Selecting.Default()))
            }
        }
    }

    override fun onRecordDeleteRequested(model: LocalGarneZoRecordModel) {
        presenter.consultationAddEditDelegate.removeRecord(model)
    }

    override fun onExistingConnectionSelected(type: MedRecordType) {
        if (type == MedRecordType.MEDICINE) {
            navigator.forwardTo(
                Destination.SelectActiveMedicinePrescriptionsList
            )
        } else {
            navigator.forwardTo(
                Destination.SelectActiveTreatmentPlansList
            )
        }
    }

    override fun onChooserClearClicked(view: View) {
        when (view.id) {
            // Clear taps call the delegate's chooser-click methods. The view is not cleared here,
            // and clearing happens only if the presenter calls clearClinic or clearDoctor.
            ResourceIds.fce_et_clinic -> {
                presenter.consultationAddEditDelegate.onClinicChooserClick()
            }
            ResourceIds.fce_et_doctor -> {
                presenter.consultationAddEditDelegate.onDoctorChooserClick()
            }
        }
    }

    override fun onSuggestionSelected(id: Long, title: String) {
        presenter.consultationAddEditDelegate.setMkb(id, title)
    }

    override fun setImages(images: List<LocalFileModel>?) {
        // A null list is shown as empty rather than leaving the previous items.
        adapter?.setItems(images ?: emptyList())
    }

    override fun onImageSelected(fileName: String, fileUri: Uri) {
        val scheme = fileUri.scheme
        // String?.equals is null-safe, so a URI without a scheme takes the else branch. A "file"
        // URI is uploaded straight from its path, and any other scheme goes through uploadImage
        // and the content resolver.
        if (scheme.equals("file")) {
            showToast(StringRes.file_upload_started)
            presenter.fileUploadDelegate.uploadFile(
                FileUploadTarget.CONSULTATION,
                File(fileUri.path)
            )
        } else {
            uploadImage(fileUri)
        }
    }

    override fun onImageCaptured(imageFileName: String, imageUri: Uri) {
        val scheme = imageUri.scheme
        // Captured images follow the same scheme rule as selected ones.
        if (scheme.equals("file")) {
            showToast(StringRes.file_upload_started)
            presenter.fileUploadDelegate.uploadFile(
                FileUploadTarget.CONSULTATION,
                File(imageUri.path)
            )
        } else {
            uploadImage(imageUri)
        }
    }

    fun showFileSourceDialog() {
        FileSourceDialog().show(childFragmentManager, "file_source_dialog_fragment_tag")
    }

    override fun onAddRequested() {
        // Created with no record type, unlike the medicines sheet, so the sheet itself offers the
        // choice. The answer returns through the SourceConnectionListener overrides.
        SourceConnectionBottomSheet.create()
            .show(childFragmentManager, "select_source_connection")
    }

    override fun openImageViewer(ids: LongArray, selectedId: Long) {
        ImageViewerActivity.start(requireActivity(), selectedId, ids)
    }

    override fun onFileSourceSelected(source: FileSource) {
        when (source) {
            // The photo source first asks for camera permission, and the files source opens the
            // document picker. Outcomes return through the delegate's callbacks on this fragment.
            FileSource.PHOTO -> fileDelegate.requestCameraPermission()
            FileSource.FILES -> fileDelegate.pickDocument()
        }
    }

    override fun onFileClicked(item: Long) {
        // Clicks on connected records from either connections view end here and are handed to the
        // delegate.
        presenter.consultationAddEditDelegate.onConnectionClick(item)
    }

    override fun openDoctorSpecializationSearch(doctorId: Long) {
        // Passes this fragment and request code 129 so the chosen specialization arrives in
        // onActivityResult.
        DoctorSpecializationSearchActivity.start(
            requireActivity(),
            this,
            doctorId,
            129
        )
    }

    override fun updateDeleteButton() {
        // Hides the delete button whenever the presenter calls this, whatever the record id.
        deleteButton.visibleOrGone = false
    }

    companion object {
        private const val KEY_FILE_NAME = "FILE_NAME_OUT_STATE"
        private const val KEY_FILE_URI = "FILE_URI_OUT_STATE"
        /**
         * Used both as the argument key for the record id and as the id extra in results from the
         * connection screens.
         */
        private const val KEY_MED_DATA_ID = "extra::med_data_id"
    }

    override fun onLoadStarted() {
        presenter.consultationAddEditDelegate.onLoadStarted()
    }

    override fun onFileDeleteClicked(id: Long) {
        // Deleting a file in the strip removes it through removeConnection, the same id-based
        // removal path as connections.
        presenter.consultationAddEditDelegate.removeConnection(id)
    }

    override fun initPresenter() {
        // Runs before onCreate uses presenter, building the delegate group from the shared use
        // cases and action processor in ComponentsHolder.
        presenter = GarneZoDelegateGroup(ComponentsHolder.usecases(), ComponentsHolder.actionProcessor())
    }
}
