/*
 * Screen for adding or editing one analysis record, and the view side of AnalysisEditPresenter.
 * The fragment forwards taps, typed text and picker results to the presenter's delegates, and they
 * push state back through the view callbacks such as setAnalysisTitle and setFiles. A missing or
 * -1 "extra::med_data_id" argument means add mode, which changes the title and hides the delete
 * button. Attachments go from FileSourceDialog through imagePicker into onImageSelected or
 * onImageCaptured and then to fileUploadDelegate. The shared inProgress flag drives the apply-menu
 * spinner and blocks new attachments, and both save and delete end by setting a fragment result
 * and popping back.
 */
package me.ondoc.patient.ui.screens.analyzes.editing

import analysisedit.AnalysisAddEditView
import analysisedit.DeleteAnalysisView
import analytics.Analytics
import android.app.Activity.RESULT_OK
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
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import attachments.AttachmentPickerCallbacks
import app.attachments2.AttachmentPickerView
import fragments.BaseFragment
import chooser.ClickableEditTextViewCallbacks
import components.ComponentsHolder
import confirmation.ConfirmationDialog
import confirmation.ConfirmationDialogListener
import datepicker.DatePickerDialog
import datepicker.DatePickerListener
import dates.toReadableFormat
import doctorsearch.DoctorListMode
import extensions.hide
import files.FileSource
import files.FileSourceDialog
import files.FileSourceDialogListener
import files.FilesAdapter
import files.FilesAdapterListener
import fileupload.FileUploadView
import fragments.invalidateMenu
import fragments.onNavigationResult
import fragments.popBackStack
import fragments.setResult
import java.io.File
import java.io.Serializable
import java.util.Date
import me.ondoc.data.models.FileModel
import me.ondoc.data.models.FileUploadTarget
import me.ondoc.data.models.local.LocalFileModel
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.ui.screens.treatmentplans.editing.ChooserTextView
import me.ondoc.platform.ui.screens.util.ImageViewerActivity
import app.navigation2.Navigator
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import analysis.indicators.AnalysisEditPresenter
import progress.ProgressView
import search.PlaceSearchType
import session.ClinicSession
import storage.AppFiles
import timepicker.TimePickerDialog
import search.PlaceSearchLauncher
import ui.analysisDeletedRequestKey
import ui.analysisSavedRequestKey
import ui.bundleOf
import viewer.ImageViewerLauncher
import views.bindView
import analyzes.R as AnalyzesR
import common.R as CommonR
import icons.R as IconsR
import menus.R as MenusR

/**
 * Implements many listener and view interfaces so that dialogs, the attachment picker, the adapter
 * and the presenter can all call back into this one fragment.
 */
class AnalysisEditFragment : BaseFragment(),
		AttachmentPickerCallbacks,
		View.OnClickListener,
		FilesAdapterListener,
		DatePickerListener,
		FileSourceDialogListener,
		ConfirmationDialogListener,
		ClickableEditTextViewCallbacks,
		ProgressView,
		AnalysisAddEditView,
		DeleteAnalysisView,
		FileUploadView,
		ImageViewerLauncher {

	/**
	 * Starts the clinic search, whose result comes back through activityResultLauncher.
	 */
	private val attachmentHelper: PlaceSearchLauncher by inject()
	private val navigator: Navigator<Destination> by inject(Destination.navigatorQualifier())

	override lateinit var presenter: AnalysisEditPresenter

	/**
	 * Lazy, so requireContext() is not called while the fragment is being constructed and has no
	 * context yet; the Lazy itself, not its value, is handed to the picker and to uploadFile.
	 */
	private val filesDir: Lazy<File?> = lazy { AppFiles.getDirectory(requireContext(), "analyzes_files") }

	/**
	 * Built by Koin from this fragment, the lazy directory and this fragment as callbacks; it gets
	 * first chance at activity and permission results and must be destroyed in onDestroyView.
	 */
	private val imagePicker: AttachmentPickerView = get {
		parametersOf(AttachmentPickerView.Args(this, filesDir, this))
	}

	// Receives the clinic picked on the clinic search screen
	@Suppress("UNCHECKED_CAST")
	private val activityResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(StartActivityForResult()) { activityResult ->
		if (activityResult.resultCode == RESULT_OK && activityResult.data != null) {
			// A result that is OK but lacks the clinic extra throws through error(); the value is
			// then cast without a check to an id and name pair.
			val intent = activityResult.data
			if (intent != null) {
				// From API 33 the typed getSerializableExtra overload is used; older versions use
				// the untyped call with a safe cast.
				val clinic: Serializable? = if (Build.VERSION.SDK_INT >= 33) {
					intent.getSerializableExtra("extra::clinic_id", Pair::class.java)
				} else {
					intent.getSerializableExtra("extra::clinic_id") as? Pair<*, *>
				}
					?: error("No required Serializable for key: extra::clinic_id in the intent: $intent")
				presenter.analysisAddEditDelegate.setClinic(clinic as Pair<Long, String>)
			}
		}
	}
	/**
	 * Null until setupFilesList runs from onViewCreated, so setFiles does nothing if it is called
	 * earlier.
	 */
	private var filesAdapter: FilesAdapter? = null

	private var fileName: String? = null
	private var fileUri: Uri? = null

	/**
	 * True while an upload or a save runs; onCreateOptionsMenu reads it to show the spinner, and
	 * onAddFileClicked ignores taps while it is set.
	 */
	private var inProgress: Boolean = false

	override val layoutResId: Int get() = AnalyzesR.layout.fragment_analysis_edit

	override fun initPresenter() {
		presenter = AnalysisEditPresenter(ComponentsHolder.usecases(), ComponentsHolder.actionProcessor())
	}

	// region UI logic
	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		// -1 stands for "no record yet", so a missing argument also gives the add title.
		screenHost?.setTitle(if ((arguments?.getLong("extra::med_data_id", -1L) ?: -1L) == -1L) getString(CommonR.string.add_analyze) else getString(CommonR.string.editing))
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		// Request codes the picker does not claim fall through to the 333 check and then to super.
		val isHandled = imagePicker.onActivityResult(requestCode, resultCode, data)

		if (!isHandled) {
			when (requestCode) {
				// 333 is the same request code passed to AnalyzesTypesActivity.open in onClick, so
				// this branch receives the chosen scheme name.
				333 -> {
					if (resultCode != RESULT_OK || data == null) return
					// An OK result without the name extra clears the title to an empty string.
					presenter.analysisAddEditDelegate.setTitle(data.getStringExtra("extra::analysis_scheme_name") ?: "")
				}
				else -> super.onActivityResult(requestCode, resultCode, data)
			}
		}
	}

	override fun onClick(v: View) {
		when (v.id) {
			AnalyzesR.id.fae_btn_date -> presenter.analysisAddEditDelegate.onDateClicked()
			AnalyzesR.id.fae_btn_delete -> showDeleteDialog()
			AnalyzesR.id.fae_btn_select_scheme -> AnalyzesTypesActivity.open(requireActivity(), this, 333)
			AnalyzesR.id.fae_tv_indicators -> presenter.analysisAddEditDelegate.onIndicatorsClicked()
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setHasOptionsMenu(true)
		screenHost?.toolbarController?.setHomeAsUpIndicator(IconsR.drawable.ic_cancel)
		// Passes -1 when there is no argument, the same marker that initViews and
		// onActivityCreated use for add mode.
		presenter.setMedicalDataId(arguments?.getLong("extra::med_data_id", -1L) ?: -1L)
	}

	override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
		super.onCreateOptionsMenu(menu, inflater)

		inflater.inflate(MenusR.menu.apply, menu)

		val action = menu.findItem(AnalyzesR.id.action_apply)
		action?.let {
			// invalidateMenu() from the progress callbacks rebuilds the menu, so the apply item's
			// spinner follows the current inProgress value.
			if (inProgress) {
				it.setActionView(MenusR.layout.action_layout_progress)
			} else {
				it.setActionView(null)
			}
		}
	}

	override fun onDestroyView() {
		imagePicker.destroy()
		super.onDestroyView()
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		return when (item.itemId) {
			AnalyzesR.id.action_apply -> {
				// The title and report text reach the delegate only here and in
				// onSaveInstanceState, so they must be pushed before save() reads them.
				presenter.analysisAddEditDelegate.setTitle(analysisTitleView.text.toString())
				presenter.analysisAddEditDelegate.setReport(reportView.text.toString())
				presenter.analysisAddEditDelegate.save()
				true
			}
			else -> super.onOptionsItemSelected(item)
		}
	}

	override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
		imagePicker.onRequestPermissionsResult(requestCode, permissions, grantResults)
	}

	override fun onSaveInstanceState(outState: Bundle) {
		// Copies unsaved typed text into the delegate before the state is written, so the delegate
		// holds the latest title and report.
		presenter.analysisAddEditDelegate.setTitle(analysisTitleView.text.toString())
		presenter.analysisAddEditDelegate.setReport(reportView.text.toString())
		super.onSaveInstanceState(outState)

		imagePicker.saveState(outState)
		outState.putString(KEY_FILE_NAME, fileName)
		outState.putParcelable(KEY_FILE_URI, fileUri)
	}

	@Suppress("UNCHECKED_CAST")
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		initViews()
		// Runs after initViews so the picker restores its state with the views already set up.
		imagePicker.restoreState(savedInstanceState)
		if (savedInstanceState != null) {
			fileName = savedInstanceState.getString(KEY_FILE_NAME)
			fileUri = savedInstanceState.getParcelable(KEY_FILE_URI)
		}

		// Receives the doctor picked on the doctor search screen
		onNavigationResult { resultCode: Int, intent: Intent?, _: Destination ->
			if (resultCode != RESULT_OK) return@onNavigationResult
			if (intent != null) {
				// Same extraction as the clinic result: a missing extra throws, and the value is
				// cast to a doctor id with a triple of names.
				val doctor: Serializable? = if (Build.VERSION.SDK_INT >= 33) {
					intent.getSerializableExtra("extra::doctor_id", Pair::class.java)
				} else {
					intent.getSerializableExtra("extra::doctor_id") as? Pair<*, *>
				}
					?: error("No required Serializable for key: extra::doctor_id in the intent: $intent")
				presenter.analysisAddEditDelegate.setDoctor(doctor as Pair<Long, Triple<String, String, String?>>)
			}
		}
	}
	// endregion

	private fun setupFilesList() {
		// Horizontal list of attached files; the adapter sends delete and open taps back through
		// FilesAdapterListener.
		fileRecycler.layoutManager = LinearLayoutManager(
				requireContext(), LinearLayoutManager.HORIZONTAL, false)
		fileRecycler.itemAnimator = DefaultItemAnimator()

		filesAdapter = FilesAdapter(requireActivity(), this)
		fileRecycler.adapter = filesAdapter
	}

	private fun initViews() {
		// In add mode there is no record to delete, so the button is hidden.
		if ((arguments?.getLong("extra::med_data_id", -1L) ?: -1L) == -1L) deleteButton.hide()
		deleteButton.setOnClickListener(this)
		analysisDateView.setOnClickListener(this)
		selectSchemeButton.setOnClickListener(this)
		indicatorsButton.setOnClickListener(this)
		clinicView.setClickableEditTextViewCallbacks(this)
		doctorView.setClickableEditTextViewCallbacks(this)
		doctorView.setButtonRes(CommonR.string.select_doctor)
		doctorView.setIconRes(CommonR.drawable.uikit_ic_doctor_no_gender)
		setupFilesList()
	}

	// region Dialogs
	private fun showDeleteDialog() {
		// Confirmation arrives in onDialogResult with REQUEST_DIALOG_DELETE_ANALYSIS; nothing is
		// deleted before that.
		ConfirmationDialog.newInstance(
				code = REQUEST_DIALOG_DELETE_ANALYSIS,
				message = CommonR.string.message_dialog_delete_analysis,
				positiveButtonTextRes = CommonR.string.delete
		).show(childFragmentManager, DIALOG_FRAGMENT_DELETE_TAG)
	}

	override fun showDatePickerDialog(analysisDate: Long?) {
		// With no stored date the picker starts at today, and maxDate keeps future dates from
		// being picked.
		val date = if (analysisDate != null) Date(analysisDate) else Date()
		val now = Date()
		DatePickerDialog.newInstance(
			REQUEST_KEY_DATE_PICKER_OPEN_DIALOG,
			date.time,
			maxDate = now.time
		).show(childFragmentManager, TAG_DATE_PICKER_DIALOG_FRAGMENT)
	}

	fun showTimePickerDialog(type: Int, time: Long) {
		TimePickerDialog.newInstance(type, time).show(childFragmentManager, tag)
	}

	override fun onDateSet(requestCode: Int, date: Date) {
		when (requestCode) {
			// Two steps: the first pick opens the time picker with REQUEST_KEY_DATE_PICKER_SELECT,
			// and only a result under that code stores the timestamp in the delegate.
			REQUEST_KEY_DATE_PICKER_OPEN_DIALOG -> showTimePickerDialog(REQUEST_KEY_DATE_PICKER_SELECT, date.time)
			REQUEST_KEY_DATE_PICKER_SELECT -> presenter.analysisAddEditDelegate.setDate(date.time)
		}
	}

	override fun onDialogResult(requestCode: Int) {
		when (requestCode) {
			REQUEST_DIALOG_DELETE_ANALYSIS -> {
				// The delete request goes to the presenter first; the screen closes only when
				// onMedicalDataDeleted is called.
				presenter.deleteAnalysisDelegate.delete()
				Analytics.logEvent("Note delete", mapOf("note type" to "\u0410\u043d\u0430\u043b\u0438\u0437\u044b"))
			}
		}
	}
	// endregion

	// region View callbacks
	override fun setAnalysisDate(date: Long?) {
		// A null date shows the placeholder string; otherwise the date is formatted in the clinic
		// session's time zone.
		analysisDateView.text = if (date != null) Date(date).toReadableFormat(ClinicSession.appTimeZone()) else getString(CommonR.string.date_and_time)
	}

	override fun setAnalysisTitle(analysisTitle: String?) {
		analysisTitleView.setText(analysisTitle)
	}

	override fun setFiles(files: List<LocalFileModel>?) {
		filesAdapter?.setItems(files ?: emptyList())
	}

	override fun setReportText(report: String?) {
		reportView.setText(report)
	}

	override fun setClinicName(clinicName: String?) {
		clinicView.setText(clinicName)
	}

	override fun clearClinicName() {
		clinicView.setText("")
	}

	override fun setDoctorName(name: String?, surname: String?, patronymic: String?) {
		// A null or empty first name leaves the old text in place, whatever the other parts hold.
		if (name.isNullOrEmpty()) return
		// Surname comes first: surname "A", name "B" and patronymic null give "A B", and
		// patronymic "C" gives "A B C".
		val displayName =
				if (patronymic.isNullOrEmpty()) "$surname $name"
				else "$surname $name $patronymic"
		doctorView.setText(displayName)
	}

	override fun clearDoctorName() {
		doctorView.setText("")
	}

	override fun hideDeleteButton() = deleteButton.hide()

	override fun openIndicators(analysisId: Long) {
		AnalysisAddEditIndicatorsActivity.open(requireActivity(), analysisId)
	}

	override fun showImages(ids: LongArray, selectedId: Long) {
		ImageViewerActivity.start(requireActivity(), selectedId, ids)
	}
	// endregion

	// region Interactions callbacks
	override fun onFileDeleteClicked(itemId: Long) {
		presenter.analysisAddEditDelegate.deleteFile(itemId)
	}

	override fun onFileClicked(itemId: Long) {
		presenter.analysisAddEditDelegate.openFile(itemId)
	}

	override fun onMedicalDataDeleted(medicalDataId: Long) {
		// Returns the deleted record's id under "DELETED_MED_RECORD_ID" so the previous screen can
		// handle the deletion.
		setResult(analysisDeletedRequestKey(), bundleOf("DELETED_MED_RECORD_ID" to medicalDataId))
		popBackStack()
	}
	// endregion

	// region Image picker callbacks
	override fun onFileAdded(file: FileModel) {
		presenter.analysisAddEditDelegate.addFile(file)
	}
	//endregion

	// region File upload callbacks
	override fun onFileUploadStateChanged(isInProgress: Boolean, error: Throwable?) {
		// Only the menu spinner follows upload progress; updateProgress handles the full-screen
		// progress separately.
		this.inProgress = isInProgress
		invalidateMenu()

		error?.let { displayError(error = it) }
	}
	//endregion

	// region File save callbacks
	override fun updateSaveProgress(isInProgress: Boolean, error: Throwable?) {
		// Called with isInProgress false and no error only after a finished save, which returns
		// analysisSavedRequestKey and closes the screen; an error keeps the screen open.
		progressHost.setProgressVisible(isInProgress)
		this.inProgress = isInProgress
		invalidateMenu()

		when {
			error != null -> displayError(error = error)
			!isInProgress -> {
				setResult(analysisSavedRequestKey())
				popBackStack()
			}
		}
	}
	// endregion

	override fun onImageCaptured(imageFileName: String, imageUri: Uri) {
		// A "file" URI is uploaded straight from its path; other schemes are copied through the
		// content resolver in uploadFile.
		when (imageUri.scheme) {
			"file" -> {
				showMessage(CommonR.string.file_upload_started)
				presenter.fileUploadDelegate.uploadFile(FileUploadTarget.ANALYSIS, File(imageUri.path))
			}
			else -> uploadFile(imageUri)
		}
	}

	override fun updateProgress(isInProgress: Boolean, error: Throwable?) {
		progressHost.setProgressVisible(isInProgress)

		error?.let { displayError(error = it) }
	}

	override fun onImageSelected(fileName: String, fileUri: Uri) {
		when (fileUri.scheme) {
			"file" -> {
				showMessage(CommonR.string.file_upload_started)
				presenter.fileUploadDelegate.uploadFile(FileUploadTarget.ANALYSIS, File(fileUri.path))
			}
			else -> uploadFile(fileUri)
		}
	}

	override fun onAddFileClicked() {
		// Prevents a second attachment from being started while an upload or save is running.
		if (!inProgress) {
			FileSourceDialog().show(childFragmentManager, "file_source_dialog_fragment_tag")
		}
	}

	override fun onFileSourceSelected(source: FileSource) {
		when (source) {
			FileSource.FILES -> imagePicker.pickDocument()
			// The photo path starts with the camera permission request, whose result reaches
			// imagePicker through onRequestPermissionsResult.
			FileSource.PHOTO -> imagePicker.requestCameraPermission()
		}
	}

	private fun uploadFile(imageUri: Uri) {
		showMessage(CommonR.string.file_upload_started)
		// Evaluates the lazy directory here and passes it with the content resolver so the URI
		// content can be copied into it before upload.
		presenter.fileUploadDelegate.uploadUri(FileUploadTarget.ANALYSIS, filesDir.value!!, imageUri, requireActivity().contentResolver)
	}

	val analysisTitleView: EditText by bindView(AnalyzesR.id.fae_et_title_analysis)
	val clinicView: ChooserTextView by bindView(AnalyzesR.id.fae_et_clinic)
	val doctorView: ChooserTextView by bindView(AnalyzesR.id.fae_et_doctor)
	val analysisDateView: Button by bindView(AnalyzesR.id.fae_btn_date)
	val selectSchemeButton: Button by bindView(AnalyzesR.id.fae_btn_select_scheme)
	val indicatorsButton: TextView by bindView(AnalyzesR.id.fae_tv_indicators)
	val reportView: EditText by bindView(AnalyzesR.id.fae_et_report)
	private val fileRecycler: RecyclerView by bindView(AnalyzesR.id.fae_rv_documents)
	private val deleteButton: Button by bindView(AnalyzesR.id.fae_btn_delete)

	// region Listener callbacks
	override fun onChooserClearClicked(view: View) {
		when (view.id) {
			// The clear icon on each chooser resets only the matching field in the delegate,
			// chosen by the view's ID.
			AnalyzesR.id.fae_et_clinic -> presenter.analysisAddEditDelegate.clearClinic()
			AnalyzesR.id.fae_et_doctor -> presenter.analysisAddEditDelegate.clearDoctor()
		}
	}

	override fun onChooserClicked(view: View) {
		when (view.id) {
			AnalyzesR.id.fae_et_clinic -> {
				// The launcher is passed in so that the clinic result lands in
				// activityResultLauncher and not in onActivityResult.
				attachmentHelper.execute(PlaceSearchLauncher.Command.WelsaVio(requireContext(), PlaceSearchType.MEDICAL_CARD, launcher = activityResultLauncher))
			}
			// The doctor result returns through the onNavigationResult handler set up in
			// onViewCreated.
			AnalyzesR.id.fae_et_doctor -> navigator.forwardTo(Destination.DoctorSearch.SearchList(DoctorListMode.Picker.Selecting.Default()))
		}
	}
	// endregion

	companion object Creator {

		private const val DIALOG_FRAGMENT_DELETE_TAG = "delete_analysis_dialog_fragment_tag"
		private const val TAG_DATE_PICKER_DIALOG_FRAGMENT = "date_dialog_tag"
		/**
		 * Request codes 999, 1000 and 1001 are distinct, so onDialogResult and onDateSet can tell
		 * their dialogs apart.
		 */
		private const val REQUEST_DIALOG_DELETE_ANALYSIS = 999

		private const val REQUEST_KEY_DATE_PICKER_OPEN_DIALOG = 1000
		private const val REQUEST_KEY_DATE_PICKER_SELECT = 1001

		/**
		 * Bundle keys used to write fileName and fileUri in onSaveInstanceState and read them back
		 * in onViewCreated.
		 */
		private const val KEY_FILE_NAME = "FILE_NAME_OUT_STATE"
		private const val KEY_FILE_URI = "FILE_URI_OUT_STATE"
	}
}
