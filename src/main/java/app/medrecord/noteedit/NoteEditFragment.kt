/*
 * Runs the screen for creating or editing a note: its name, a date and time, a description and a
 * horizontal list of attached files. The fragment forwards typed text and user events to the
 * presenter's delegates and draws whatever those delegates send back through the view callbacks. A
 * medical data id of -1 means a new note, which hides the delete button and picks the "add" title.
 * The shared inProgress flag, set by save and upload progress, blocks adding files and turns the
 * apply item into a progress view. Saving closes the screen with an update result only after
 * progress ends without an error.
 */
package app.medrecord.noteedit

import analytics.Analytics
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.android.ext.closeScreen
import app.android.ext.invalidateOptionsMenu
import app.android.ext.setFragmentResult
import fragments.BaseFragment
import app.attachments2.AttachmentPickerView
import app.attachments2.ImageResultCallbacks
import auth.flow.LogoutView
import bindings.bindView
import components.ComponentsHolder
import datetime.DateTimeDialogs
import designsystem.R as DesignR
import dialogs.DialogListener
import dialogs.MessageDialog
import files.FileListListener
import files.FileRecyclerAdapter
import files.FileSource
import files.FileSourceDialog
import files.FileSourceListener
import fileupload.FileUploadListener
import localization.R as LocalizationR
import me.ondoc.data.models.FileModel
import me.ondoc.data.models.FileUploadTarget
import me.ondoc.data.models.local.LocalFileModel
import me.ondoc.platform.ui.screens.util.ImageViewerActivity
import garnezo.R
import org.koin.android.ext.android.get
import org.koin.core.parameter.parametersOf
import pickers.DatePickerDialog
import pickers.PickerCallbacks
import presentation.note.DeleteNoteView
import presentation.note.NoteEditView
import screen.intentOf
import screen.rcResultDeletedMedicalData
import screen.rcResultUpdateMedicalData
import storage.AppFiles
import uikit.R as UiKitR
import viewext.gone
import java.io.File
import java.util.Date

class NoteEditFragment : BaseFragment(), NoteEditView, DeleteNoteView, FileUploadListener,
  LogoutView, View.OnClickListener,
  PickerCallbacks, DialogListener, ImageResultCallbacks, FileListListener<Long>,
  FileSourceListener {

  /**
   * Assigned in initPresenter; onCreate already reads it, so it must be set by then or the
   * lateinit access throws.
   */
  override lateinit var presenter: NoteEditPresenter
  override val layoutResId: Int
    get() = R.layout.fragment_note_edit

  val noteNameView: EditText by bindView(R.id.fne_et_name_note)
  val noteDate: Button by bindView(R.id.fne_cet_date)
  val descriptionsView: EditText by bindView(R.id.fne_et_descriptions)
  private val fileRecycler: RecyclerView by bindView(R.id.fne_rv_documents)
  private val deleteButton: Button by bindView(R.id.fne_btn_delete)

  private var fileAdapter: FileRecyclerAdapter? = null
  private var fileName: String? = null
  private var fileUri: Uri? = null

  /**
   * Kept lazy and handed over as a Lazy because fileDelegate is built while the fragment is
   * constructed, and requireContext() would fail before the fragment is attached.
   */
  private val fileDirectory: Lazy<File?> = lazy {
    AppFiles.getDirectory(requireContext(), NOTE_FILES_DIR)
  }

  /**
   * True while a save or an upload runs; onAddFileClicked ignores clicks and onCreateOptionsMenu
   * shows a spinner on the apply item.
   */
  private var inProgress: Boolean = false

  /**
   * Resolved through Koin in a property initializer, so it exists from construction, with this
   * fragment passed as both of its listeners along with the lazy directory.
   */
  private val fileDelegate: AttachmentPickerView = get {
    parametersOf(AttachmentPickerView.Args(this, fileDirectory, this))
  }

  override fun initPresenter() {
    presenter = NoteEditPresenter(
      ComponentsHolder.usecases(),
      ComponentsHolder.actionProcessor()
    )
  }

  /**
   * The adapter reports clicks on items by their Long ids through onFileClicked and
   * onFileDeleteClicked.
   */
  private fun setupRecycler() {
    fileRecycler.layoutManager =
      LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
    fileRecycler.itemAnimator = DefaultItemAnimator()
    fileAdapter = FileRecyclerAdapter(requireActivity(), this)
    fileRecycler.adapter = fileAdapter
  }

  private fun setupViews() {
    val args = arguments
    // A missing arguments bundle falls back to -1, the new-note marker; garneZoAddEdit always
    // writes this key.
    val medicalDataId = args?.getLong(EXTRA_MEDICAL_DATA_ID) ?: MEDICAL_DATA_ID_NEW
    if (medicalDataId == MEDICAL_DATA_ID_NEW) {
      deleteButton.gone()
    }
    // The listener is set even when the button is hidden, which is harmless because a gone view
    // gets no clicks.
    deleteButton.setOnClickListener(this)
    noteDate.setOnClickListener(this)
    setupRecycler()
  }

  /**
   * Pushes the current text into the delegate, which is why both save and onSaveInstanceState call
   * it first.
   */
  private fun saveFields() {
    presenter.noteAddEditDelegate.onNameChanged(noteNameView.text.toString())
    presenter.noteAddEditDelegate.onDescriptionsChanged(descriptionsView.text.toString())
  }

  /*region NoteEditView*/
  override fun showName(noteName: String?) {
    noteNameView.setText(noteName)
  }

  override fun showNoteDate(noteReadableDate: String?) {
    noteDate.text = noteReadableDate
  }

  override fun showDescriptions(descriptions: String?) {
    descriptionsView.setText(descriptions)
  }

  override fun showMadeAt(time: Long?) {
    // A null time opens the picker on the current moment; the chosen value comes back through
    // onDateSet with RC_REQUEST_DATE.
    val date = time?.let { Date(it) } ?: Date()
    DatePickerDialog.newInstance(RC_REQUEST_DATE, date.time)
      .show(childFragmentManager, "date_dialog_tag")
  }

  override fun onAddFileClicked() {
    if (!inProgress) {
      val dialog = FileSourceDialog()
      dialog.show(childFragmentManager, FILE_SOURCE_DIALOG_FRAGMENT_TAG)
    }
  }

  override fun showFiles(files: List<LocalFileModel>?) {
    // A null list clears the adapter instead of leaving stale items.
    fileAdapter?.setItems(files ?: emptyList())
  }

  override fun showFileSelection(ids: LongArray, selectedId: Long) {
    ImageViewerActivity.start(requireActivity(), selectedId, ids)
  }

  override fun hideDeleteButton() {
    deleteButton.gone()
  }
  /*endregion*/

  override fun onDateSet(requestCode: Int, date: Date) {
    when (requestCode) {
      // The date is picked first, then the time of day
      RC_REQUEST_DATE -> showTimePicker(RC_REQUEST_TIME, date.time)
      // The second dialog reports back with RC_REQUEST_TIME; its timestamp, date plus time, is
      // what the delegate stores.
      RC_REQUEST_TIME -> presenter.noteAddEditDelegate.onDateChanged(date.time)
    }
  }

  override fun onMedDataDeleteProgress(isInProgress: Boolean, error: Throwable?) {
    // Only the overlay is toggled here; a successful delete ends in onMedDataDeleted, which closes
    // the screen.
    progressHost.setProgressVisible(isInProgress)
    if (error != null) {
      displayError(error = error)
    }
  }

  override fun onFileUploadStateChanged(isInProgress: Boolean, error: Throwable?) {
    // Upload progress does not show the overlay; it only locks adding files and rebuilds the menu
    // so the apply item shows its spinner.
    this.inProgress = isInProgress
    invalidateOptionsMenu()
    if (error != null) {
      displayError(error = error)
    }
  }

  override fun showProgress(isInProgress: Boolean, error: Throwable?) {
    progressHost.setProgressVisible(isInProgress)
    this.inProgress = isInProgress
    invalidateOptionsMenu()
    if (error != null) {
      displayError(error = error)
    } else {
      // When progress ends with no error, the save is done: the caller gets an update result and
      // the screen closes. On error the screen stays open so the user can retry.
      if (!isInProgress) {
        setFragmentResult(rcResultUpdateMedicalData)
        closeScreen()
      }
    }
  }

  override fun onMedDataDeleted(medicalDataId: Long) {
    // The caller receives the deleted id under "DELETED_MED_RECORD_ID" so it can drop that record.
    setFragmentResult(
      rcResultDeletedMedicalData,
      intentOf("DELETED_MED_RECORD_ID" to medicalDataId)
    )
    closeScreen()
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    screenHost?.setTitle(
      if ((arguments?.getLong(EXTRA_MEDICAL_DATA_ID) ?: MEDICAL_DATA_ID_NEW) == MEDICAL_DATA_ID_NEW) {
        getString(LocalizationR.string.add_note)
      } else {
        getString(LocalizationR.string.editing)
      }
    )
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // Picker and camera results go to fileDelegate first; only results it does not claim reach
    // super.
    val isHandled = fileDelegate.onActivityResult(requestCode, resultCode, data)
    if (!isHandled) {
      super.onActivityResult(requestCode, resultCode, data)
    }
  }

  override fun onClick(view: View) {
    when (view.id) {
      R.id.fne_cet_date -> {
        // The date button goes through the delegate rather than opening a picker itself.
        presenter.noteAddEditDelegate.showMadeAtRequest()
      }
      R.id.fne_btn_delete -> {
        showDeleteDialog()
      }
    }
  }

  /*region DialogListener*/
  override fun onDialogResult(requestCode: Int) {
    when (requestCode) {
      // Sent by the MessageDialog from showDeleteDialog once the user confirms. Deletion starts
      // and the event is logged right away, before its outcome is known.
      RC_CONFIRM_DIALOG_ID -> {
        presenter.deleteNoteDelegate.deleteNote()
        Analytics.logEvent(
          "Note delete", mapOf(
            "note type" to "Заметки"
          )
        )
      }
    }
  }
  /*endregion*/

  /*region FileSourceListener*/
  override fun onFileSourceSelected(source: FileSource) {
    when (source) {
      FileSource.FILES -> {
        fileDelegate.pickDocument()
      }
      FileSource.PHOTO -> {
        // The camera needs permission first; that answer returns through
        // onRequestPermissionsResult, which forwards it to fileDelegate.
        fileDelegate.requestCameraPermission()
      }
    }
  }
  /*endregion*/

  fun showDeleteDialog() {
    // The confirm answer comes back through onDialogResult with RC_CONFIRM_DIALOG_ID.
    val dialog = MessageDialog.newInstance(
      RC_CONFIRM_DIALOG_ID,
      LocalizationR.string.message_dialog_delete,
      LocalizationR.string.delete
    )
    dialog.show(childFragmentManager, DELETE_NOTE_DIALOG_FRAGMENT_TAG)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setHasOptionsMenu(true)
    screenHost?.toolbarController?.setHomeAsUpIndicator(DesignR.drawable.ic_cancel)
    // The id is handed on to every delegate before the view exists, so they know which note to
    // load, save or delete.
    presenter.setMedicalDataId(arguments?.getLong(EXTRA_MEDICAL_DATA_ID) ?: MEDICAL_DATA_ID_NEW)
  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    super.onCreateOptionsMenu(menu, inflater)
    inflater.inflate(UiKitR.menu.apply, menu)
    // Runs again after each invalidateOptionsMenu call, so a change to inProgress swaps the action
    // view between a spinner and the plain icon.
    menu.findItem(R.id.action_apply)?.let {
      if (inProgress) {
        it.setActionView(UiKitR.layout.action_layout_progress)
      } else {
        it.actionView = null
      }
    }
  }

  override fun onDestroyView() {
    // Released before super tears down the view.
    fileDelegate.destroy()
    super.onDestroyView()
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return when (item.itemId) {
      R.id.action_apply -> {
        // Fields are pushed first so save works on the text as currently typed rather than on what
        // the delegate last held.
        saveFields()
        presenter.noteAddEditDelegate.save()
        true
      }
      else -> super.onOptionsItemSelected(item)
    }
  }

  override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<String>,
    grantResults: IntArray
  ) {
    // Every permission result goes to fileDelegate; super is not called.
    fileDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults)
  }

  override fun onSaveInstanceState(outState: Bundle) {
    // Text is handed to the delegate before the state is written, so pending edits are not lost.
    saveFields()
    super.onSaveInstanceState(outState)
    fileDelegate.saveState(outState)
    outState.putString(FILE_NAME_OUT_STATE, fileName)
    outState.putParcelable(FILE_URI_OUT_STATE, fileUri)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setupViews()
    // Called on first creation too, when the bundle is null.
    fileDelegate.restoreState(savedInstanceState)
    if (savedInstanceState != null) {
      fileName = savedInstanceState.getString(FILE_NAME_OUT_STATE)
      fileUri = savedInstanceState.getParcelable(FILE_URI_OUT_STATE)
    }
  }

  /*region ImageResultCallbacks*/
  override fun onImageSelected(fileName: String, fileUri: Uri) {
    // Uris with the file scheme are uploaded directly as a File; any other scheme goes through
    // uploadImage with the content resolver.
    if (fileUri.scheme == "file") {
      showMessage(LocalizationR.string.file_upload_started)
      val file = File(fileUri.path)
      presenter.fileUploadDelegate.uploadFile(FileUploadTarget.EXAM, file)
    } else {
      uploadImage(fileUri)
    }
  }

  override fun onImageCaptured(imageFileName: String, imageUri: Uri) {
    if (imageUri.scheme == "file") {
      showMessage(LocalizationR.string.file_upload_started)
      val file = File(imageUri.path)
      presenter.fileUploadDelegate.uploadFile(FileUploadTarget.EXAM, file)
    } else {
      uploadImage(imageUri)
    }
  }
  /*endregion*/

  private fun uploadImage(imageUri: Uri) {
    // Uses fileDirectory.value!!, so it throws if AppFiles.getDirectory returned null.
    showMessage(LocalizationR.string.file_upload_started)
    presenter.fileUploadDelegate.uploadUri(
      FileUploadTarget.EXAM,
      fileDirectory.value!!,
      imageUri,
      requireActivity().contentResolver
    )
  }

  private fun showTimePicker(type: Int, time: Long) {
    // The fragment's own tag is reused as the dialog tag.
    DateTimeDialogs.newInstance(type, time).show(childFragmentManager, tag)
  }

  override fun onFileAdded(file: FileModel) {
    // Called once an upload finishes; the new file is attached to the note being edited.
    presenter.noteAddEditDelegate.attachFile(file)
  }

  /*region FileListListener*/
  override fun onFileClicked(model: Long) {
    presenter.noteAddEditDelegate.showFileSelection(model)
  }

  override fun onFileDeleteClicked(model: Long) {
    presenter.noteAddEditDelegate.removeFile(model)
  }
  /*endregion*/

  companion object {
    /**
     * The same literal is written by garneZoAddEdit; the two must stay equal.
     */
    private const val EXTRA_MEDICAL_DATA_ID = "extra::med_data_id"
    /**
     * Marks a note that does not exist yet.
     */
    private const val MEDICAL_DATA_ID_NEW = -1L
    /**
     * The three request codes tell apart the date, time and delete-confirm callbacks.
     */
    private const val RC_REQUEST_DATE = 1000
    private const val RC_REQUEST_TIME = 1001
    private const val RC_CONFIRM_DIALOG_ID = 888
    private const val FILE_SOURCE_DIALOG_FRAGMENT_TAG =
      "file_source_dialog_fragment_tag"
    private const val DELETE_NOTE_DIALOG_FRAGMENT_TAG =
      "delete_note_dialog_fragment_tag"
    private const val FILE_NAME_OUT_STATE = "FILE_NAME_OUT_STATE"
    private const val FILE_URI_OUT_STATE = "FILE_URI_OUT_STATE"
    private const val NOTE_FILES_DIR = "note_files"
  }

}
