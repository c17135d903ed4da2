/*
 * Drives the add and edit screen for an allergy note by wiring two text fields, an attachment list
 * and a delete button to the delegates exposed by BradeLorPresenter. The medical data id argument,
 * where -1 means a new note, picks the title and whether the delete button shows, and it is handed
 * to the presenter in onCreate. Typed text reaches the allergy delegate only when Apply is pressed
 * or state is saved. Picked or captured files pass through filePicker into fileUploadDelegate. The
 * shared fileUploadInProgress flag controls both the menu spinner and whether the file source
 * dialog may open. Save and delete outcomes post a fragment result and close the screen.
 */
package bradelor

import analytics.Analytics
import android.content.ContentResolver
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
import app.attachments2.AttachmentPickerView
import app.attachments2.ImageResultCallbacks
import auth.flow.LogoutView
import fragments.BaseFragment
import binding.required
import commonui.CommonLayouts
import commonui.CommonMenus
import dialogs.DialogListener
import dialogs.MessageDialog
import app.android.ext.closeScreen
import app.android.ext.invalidateOptionsMenu
import app.android.ext.setFragmentResult
import files.FileListListener
import files.FileRecyclerAdapter
import files.FileSource
import files.FileSourceDialog
import files.FileSourceListener
import java.io.File
import me.ondoc.data.models.FileModel
import me.ondoc.data.models.FileUploadTarget
import me.ondoc.data.models.local.LocalFileModel
import me.ondoc.platform.ui.screens.util.ImageViewerActivity
import medcardui.LayoutIds
import medcardui.ResourceIds
import app.medicalnotes.AllergyNoteView
import app.medicalnotes.MedicalDataView
import org.koin.android.ext.android.get
import org.koin.core.parameter.parametersOf
import app.resources.DrawableRes
import session.ClinicSession
import storage.AppFiles
import strings.StringRes
import screen.intentOf
import screen.rcResultDeletedMedicalData
import screen.rcResultUpdateMedicalData
import upload.FileUploadListener
import views.ViewExtensions

internal class BradeLorFragment : BaseFragment(),
    ImageResultCallbacks,
        View.OnClickListener, FileListListener<Long>, FileSourceListener, DialogListener, AllergyNoteView,
        MedicalDataView, FileUploadListener, LogoutView {

    companion object

    /**
     * Lazy because requireContext() fails before the fragment is attached, while this initializer
     * runs at construction.
     */
    private val filesDir: Lazy<File> = lazy { AppFiles.cacheFilesDir(requireContext(), "allergies_files") }
    /**
     * Resolved from Koin at construction and given the Lazy itself, so the cache directory is only
     * created when the picker first needs it.
     */
    private val filePicker: AttachmentPickerView = get { parametersOf(AttachmentPickerView.Args(this, filesDir, this)) }

    override lateinit var presenter: BradeLorPresenter

    override fun initPresenter() {
        presenter = BradeLorPresenter(
            usecases = ClinicSession.instance().usecases(),
            processor = ClinicSession.instance().processor()
        )
    }

    override val layoutResId: Int get() = LayoutIds.fragment_allergy_edit

    val allergenView by required<EditText>(ResourceIds.fae_et_allergen)
    val stateView by required<EditText>(ResourceIds.fae_et_state)
    val fileRecycler: RecyclerView by required(ResourceIds.fae_rv_documents)
    private val deleteButton: Button by required(ResourceIds.fae_btn_delete)

    var fileAdapter: FileRecyclerAdapter? = null

    private var fileUploadInProgress: Boolean = false

    // Android lifecycle functions
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Example: when the argument is missing or equals -1, the title is add_allergy; any other
        // id such as 42 gives editing.
        screenHost?.setTitle(if (requireArguments().getLong("extra::med_data_id", -1L) == -1L) getString(StringRes.add_allergy)
            else getString(StringRes.editing))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The picker gets the first chance at the result and only unhandled results go to the base
        // class.
        if (!filePicker.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            ResourceIds.fae_btn_delete -> showDeleteConfirmation()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        screenHost?.toolbarController?.setHomeAsUpIndicator(DrawableRes.ic_cancel)
        // Must run before the view exists so every delegate knows which record it works on.
        presenter.setMedicalDataId(requireArguments().getLong("extra::med_data_id"))
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(CommonMenus.apply, menu)

        val applyItem = menu.findItem(ResourceIds.action_apply)

        // Display spinner while uploading
        if (applyItem != null) {
            // onCreateOptionsMenu runs again after each invalidateOptionsMenu() call, which keeps
            // the spinner in step with fileUploadInProgress.
            if (fileUploadInProgress) {
                applyItem.setActionView(CommonLayouts.action_layout_progress)
            } else {
                applyItem.actionView = null
            }
        }
    }

    override fun onDestroyView() {
        // Released before super so the picker stops holding this fragment once its view is gone.
        filePicker.destroy()
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            ResourceIds.action_apply -> {
                // Both fields are pushed into the delegate before save() so the saved note uses
                // what is on screen now, not stale values.
                presenter.allergyAddEditDelegate.updateAllergen(allergenView.text.toString())
                presenter.allergyAddEditDelegate.onStateEntered(stateView.text.toString())
                presenter.allergyAddEditDelegate.save()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        filePicker.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Gives the delegate the latest typed text before the view state is written out.
        presenter.allergyAddEditDelegate.updateAllergen(allergenView.text.toString())
        presenter.allergyAddEditDelegate.onStateEntered(stateView.text.toString())
        super.onSaveInstanceState(outState)
        // Goes into the same bundle that onViewCreated later passes to filePicker.restoreState.
        filePicker.saveState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupDeleteButton()
        setupFileList()
        filePicker.restoreState(savedInstanceState)
    }

    // Common ui setup functions
    private fun setupFileList() {
        // Horizontal strip; the adapter reports add, click and delete events back to this fragment
        // as FileListListener.
        fileRecycler.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        fileRecycler.itemAnimator = DefaultItemAnimator()
        fileAdapter = FileRecyclerAdapter(requireActivity(), this)
        fileRecycler.adapter = fileAdapter
    }

    private fun setupDeleteButton() {
        // A new note (-1) has nothing to delete, so the button is hidden, though its listener is
        // still attached.
        if (requireArguments().getLong("extra::med_data_id", -1L) == -1L)
            ViewExtensions.hide(deleteButton)
        deleteButton.setOnClickListener(this)
    }

    // Abstract view implementation functions
    override fun showAllergen(allergen: String) {
        allergenView.setText(allergen)
    }

    fun showDeleteConfirmation() {
        // Request code 888 must match the branch in onDialogResult that starts the deletion.
        MessageDialog.newInstance(888, StringRes.message_dialog_delete, StringRes.delete)
                .show(childFragmentManager, "delete_allergy_dialog_fragment_tag")
    }


    override fun showFiles(files: List<LocalFileModel>) {
        fileAdapter?.setItems(files.orEmpty())
    }

    override fun hideDeleteButton() = ViewExtensions.setVisible(deleteButton, false)

    override fun showState(state: String) = stateView.setText(state)

    // File list listener functions
    override fun onFileAdded(file: FileModel) {
        presenter.allergyAddEditDelegate.addFile(file)
    }

    override fun onAddFileClicked() {
        // Opening the source dialog is refused while an upload or save is running.
        if (!fileUploadInProgress) FileSourceDialog().show(childFragmentManager, "file_source_dialog_fragment_tag")
    }

    override fun onFileSourceSelected(source: FileSource) {
        when (source) {
            FileSource.FILES -> filePicker.pickDocument()
            FileSource.PHOTO -> filePicker.requestCameraPermission()
        }
    }

    // Image result callbacks functions
    override fun onImageSelected(fileName: String, fileUri: Uri) {
        // A file: URI is uploaded straight from its path. Any other scheme, such as content:, goes
        // through uploadFromUri with the cache directory and the content resolver.
        when(fileUri.scheme) {
            ContentResolver.SCHEME_FILE -> {
                showMessage(StringRes.file_upload_started)
                presenter.fileUploadDelegate.uploadFile(FileUploadTarget.ALLERGY, File(fileUri.path))
            }
            else -> uploadFromUri(fileUri)
        }
    }

    /**
     * Same routing as onImageSelected, applied to a camera capture.
     */
    override fun onImageCaptured(imageFileName: String, imageUri: Uri) {
        when(imageUri.scheme) {
            ContentResolver.SCHEME_FILE -> {
                showMessage(StringRes.file_upload_started)
                presenter.fileUploadDelegate.uploadFile(FileUploadTarget.ALLERGY, File(imageUri.path))
            }
            else -> uploadFromUri(imageUri)
        }
    }

    private fun uploadFromUri(imageUri: Uri) {
        showMessage(StringRes.file_upload_started)
        // filesDir.value forces the lazy directory here if the picker has not already done so.
        presenter.fileUploadDelegate.uploadUri(FileUploadTarget.ALLERGY, filesDir.value, imageUri, requireActivity().contentResolver)
    }

    // Progress view callbacks
    override fun onMedDataEditProgress(isInProgress: Boolean, error: Throwable?) {
        progressHost.setProgressVisible(isInProgress)
        // A save in progress also blocks adding files and turns Apply into a spinner, because it
        // shares the upload flag.
        fileUploadInProgress = isInProgress
        invalidateOptionsMenu()
        // An error only shows a message and the screen stays open. Only a clean finish with
        // isInProgress false reports the update and closes.
        if (error != null) showError(error = error)
        else if (!isInProgress) {
            setFragmentResult(rcResultUpdateMedicalData)
            closeScreen()
        }
    }
    /**
     * Only progress and errors are handled here; success arrives through onMedDataDeleted.
     */
    override fun onMedDataDeleteProgress(isInProgress: Boolean, error: Throwable?) {
        progressHost.setProgressVisible(isInProgress)
        if (error != null) showError(error = error)
    }

    override fun onDialogResult(requestCode: Int) {
        when (requestCode) {
            888 -> {
                presenter.deleteAllergyDelegate.loadData()
                // Logged once the deletion has been requested, before its outcome is known.
                Analytics.logEvent("Note delete", mapOf("note type" to "Аллергии"))
            }
        }
    }

    override fun onMedDataDeleted(medicalDataId: Long) {
        // The caller receives the deleted record's id under DELETED_MED_RECORD_ID so it can drop
        // that entry.
        setFragmentResult(rcResultDeletedMedicalData,
            intentOf("DELETED_MED_RECORD_ID" to medicalDataId))
        closeScreen()
    }

    override fun showSelectedFiles(ids: LongArray, selectedId: Long) {
        // Opens the viewer on the chosen file while passing every id so the other files can be
        // browsed too.
        ImageViewerActivity.start(requireActivity(), selectedId, ids)
    }
    override fun onFileUploadStateChanged(isInProgress: Boolean, error: Throwable?) {
        // Clears or sets the same flag that gates the file dialog and the Apply spinner.
        fileUploadInProgress = isInProgress
        invalidateOptionsMenu()
        if (error != null) showError(error = error)
    }

    override fun onFileClicked(allergyId: Long) {
        // Passes the clicked item's id to the delegate, which replies with showSelectedFiles.
        presenter.allergyAddEditDelegate.notifySelectedFiles(allergyId)
    }

    override fun onFileDeleteClicked(allergyId: Long) {
        // Removal goes through the delegate, which decides what to show afterwards via showFiles.
        presenter.allergyAddEditDelegate.removeFile(allergyId)
    }

}
