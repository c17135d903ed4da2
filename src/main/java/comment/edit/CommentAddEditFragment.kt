/*
 * Provides the screen for adding or editing a comment on a medical record, with comment text, one
 * of five moods, a date and time, and attached files. User input is pushed into delegates held by
 * CommentAddEditPresenter. The presenter side calls back into view methods such as setText,
 * setMood, showDate, setFiles and setEditMode, and into the state callbacks that close the screen
 * with a fragment result. Dialogs for the date, the time and delete confirmation report back
 * through onDateSet and onDialogResult, matched by the request code each dialog was created with.
 */
package comment.edit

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
import app.attachments2.AttachmentPickerView
import app.attachments2.ImageResultCallbacks
import app.binding.bindView
import app.comments.PresenterView
import app.datetime.DateTimeDialogs
import app.dates.currentLocale
import app.dates.formatDate
import di.ComponentsHolder
import app.dialogs.DialogListener
import app.dialogs.MessageDialog
import app.filehandler.FileHandlerView
import app.files.AppFiles
import app.filesource.FileListListener
import app.filesource.FileRecyclerAdapter
import app.filesource.FileSource
import app.filesource.FileSourceDialog
import app.filesource.FileSourceListener
import fragments.BaseFragment
import app.fragment.base.getDeletedSize
import app.fragment.base.getSavedSize
import logging.Logger
import app.pickers.DatePickerDialog
import app.pickers.PickerCallbacks
import app.ui.checkable.CheckableButtonListener
import app.upload.FileUploadListener
import app.views.setVisible
import app.views.textString
import auth.flow.LogoutView
import java.io.File
import java.util.Date
import me.ondoc.data.models.FileModel
import me.ondoc.data.models.FileUploadTarget
import me.ondoc.data.models.MedRecordType
import me.ondoc.data.models.local.LocalFileModel
import org.koin.android.ext.android.get
import org.koin.core.parameter.parametersOf
import stdlib.kotlin.android.ui.widgets.CheckableButton

/**
 * Each implemented listener interface is served by this fragment itself, so the pickers, the file
 * adapter and the dialogs all report back to the same instance.
 */
internal class CommentAddEditFragment : BaseFragment(), PresenterView,
        FileUploadListener, FileHandlerView, LogoutView, ImageResultCallbacks, View.OnClickListener,
        CheckableButtonListener, FileListListener<Long>, FileSourceListener, DialogListener, PickerCallbacks {

    override val layoutResId = feature.comments.R.layout.fragment_comment_add_edit
    override val titleResId = app.strings.R.string.comment

    /**
     * Assigned in initPresenter; readArguments reads it during onCreate, so it must already be set
     * by then, or the lateinit access throws.
     */
    override lateinit var presenter: CommentAddEditPresenter

    val commentView by bindView<EditText>(feature.comments.R.id.fcae_et_comment)
    val filesRecycler by bindView<RecyclerView>(feature.comments.R.id.fcae_rv_files)
    val moodBadButton by bindView<CheckableButton>(feature.comments.R.id.fcae_btn_mood_bad)
    val moodNotGoodButton by bindView<CheckableButton>(feature.comments.R.id.fcae_btn_mood_not_good)
    val moodNormalButton by bindView<CheckableButton>(feature.comments.R.id.fcae_btn_mood_normal)
    val moodGoodButton by bindView<CheckableButton>(feature.comments.R.id.fcae_btn_mood_good)
    val moodExcellentButton by bindView<CheckableButton>(feature.comments.R.id.fcae_btn_mood_excellent)
    /**
     * Built lazily so the bound views are resolved only on first use; setMood walks this list to
     * clear every mood before checking one.
     */
    val moodButtons: List<CheckableButton> by lazy {
        listOf(
                moodBadButton,
                moodNotGoodButton,
                moodNormalButton,
                moodGoodButton,
                moodExcellentButton
        )
    }
    private val dateView by bindView<Button>(feature.comments.R.id.fcae_btn_date)
    val removeRecordButton by bindView<Button>(feature.comments.R.id.fcae_btn_remove_record)

    /**
     * The directory is resolved on first access to value, which needs an attached context because
     * of requireContext; uploadImage unwraps it with !!, so a null directory throws there.
     */
    private val filesDir: Lazy<File?> = lazy {
        AppFiles.getDirectory(requireContext(), "comments_files")
    }

    // The picker receives the lazy directory itself, so it must be declared after filesDir.
    private val filePicker: AttachmentPickerView = get { parametersOf(AttachmentPickerView.Args(this, filesDir, this)) }

    /**
     * Null until onViewCreated creates it; setFiles calls made before that are ignored through the
     * safe call.
     */
    private var fileAdapter: FileRecyclerAdapter? = null
    private var fileName: String? = null
    private var imageUri: Uri? = null

    /**
     * Updated by onFileUploadStateChanged; it swaps the apply action for a progress view and
     * blocks opening the file source dialog.
     */
    private var isUploadInProgress = false

    /**
     * Set by the presenter side through setCanAddFiles; when false, onAddFileClicked shows the
     * maximum-file-count error instead of the source dialog.
     */
    private var canAddFiles = true

    override fun initPresenter() {
        presenter = CommentAddEditPresenter(ComponentsHolder.usecases(), ComponentsHolder.processor())
    }

    /**
     * A missing arguments bundle yields -1 for both ids and UNKNOWN for the type. The values are
     * passed to the presenter in the order medical data id, record type, comment id;
     * CommentAddEditScreens passes -1 as the comment id when the destination has none.
     */
    fun readArguments() {
        val commentId = this.arguments?.getLong(EXTRA_COMMENT_ID) ?: -1L
        val medDataId = this.arguments?.getLong(EXTRA_MED_DATA_ID) ?: -1L
        val typeOrdinal = this.arguments?.getInt(EXTRA_MED_RECORD_TYPE) ?: MedRecordType.UNKNOWN.ordinal

        val type = MedRecordType.fromOrdinal(typeOrdinal)

        // An UNKNOWN type finishes the screen with the default result from getSavedSize.
        if (type == MedRecordType.UNKNOWN) {
            this.finishWithResult()
        }

        if (logEnabled) {
            Logger.d(loggerTag, "Performing add/edit comment $commentId in ${type.name} for $medDataId")
        }

        presenter.setMedicalDataId(medDataId)
        presenter.setMedRecordType(type)
        presenter.setCommentId(commentId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Running here gives the presenter its ids and type before any view exists.
        readArguments()
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        moodBadButton.setOnCheckedChangeListener(this)
        moodNotGoodButton.setOnCheckedChangeListener(this)
        moodNormalButton.setOnCheckedChangeListener(this)
        moodGoodButton.setOnCheckedChangeListener(this)
        moodExcellentButton.setOnCheckedChangeListener(this)
        dateView.setOnClickListener(this)
        // Attached files are shown in a single horizontal row.
        filesRecycler.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        filesRecycler.itemAnimator = DefaultItemAnimator()
        fileAdapter = FileRecyclerAdapter(requireActivity(), this)
        filesRecycler.adapter = fileAdapter
        removeRecordButton.setOnClickListener(this)
    }

    /**
     * Re-run through invalidateOptionsMenu whenever the upload state changes, so the apply item
     * shows a progress layout while an upload runs and its normal icon otherwise.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(app.commonui.R.menu.apply, menu)
        val applyItem = menu.findItem(feature.comments.R.id.action_apply)
        if (applyItem != null) {
            if (isUploadInProgress) {
                applyItem.setActionView(app.commonui.R.layout.action_layout_progress)
            } else {
                applyItem.actionView = null
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val result: Boolean
        if (item.itemId == feature.comments.R.id.action_apply) {
            // The edited text is copied into the delegate only here and in onSaveInstanceState, so
            // it must be set before save or the save would use stale text.
            presenter.getCommentAddEditDelegate().setComment(commentView.textString())
            presenter.getCommentAddEditDelegate().save()
            result = true
        } else {
            result = super.onOptionsItemSelected(item)
        }
        return result
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Copies the unsaved text into the delegate before state is saved, so edits survive
        // recreation.
        presenter.getCommentAddEditDelegate().setComment(commentView.textString())
        super.onSaveInstanceState(outState)
        outState.putString(FILE_NAME_OUT_STATE, fileName)
        outState.putParcelable(IMAGE_URI_OUT_STATE, imageUri)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded so the picker can handle camera and document results from the activities it
        // started.
        filePicker.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * isInProgress true shows the started toast; a non-null error is shown independently, so a
     * finished failed upload clears the progress and reports the error.
     */
    override fun onFileUploadStateChanged(isInProgress: Boolean, error: Throwable?) {
        isUploadInProgress = isInProgress
        invalidateOptionsMenu()

        if (isInProgress) {
            showToast(app.strings.R.string.file_upload_started)
        }

        if (error != null) {
            showError(error = error)
        }
    }

    override fun onImageCaptured(imageFileName: String, imageUri: Uri) {
        // A file: URI, such as one pointing into app storage, is uploaded straight from its path;
        // any other scheme, such as content:, goes through uploadImage and the content resolver.
        if (imageUri.scheme == "file") {
            showToast(app.strings.R.string.file_upload_started)
            presenter.getFileUploadDelegate().uploadFile(FileUploadTarget.COMMENT, File(imageUri.path))
        } else {
            uploadImage(imageUri)
        }
    }

    override fun onImageSelected(fileName: String, fileUri: Uri) {
        // Same scheme split as onImageCaptured, applied to picked documents.
        if (fileUri.scheme == "file") {
            showToast(app.strings.R.string.file_upload_started)
            presenter.getFileUploadDelegate().uploadFile(FileUploadTarget.COMMENT, File(fileUri.path))
        } else {
            uploadImage(fileUri)
        }
    }

    fun uploadImage(imageUri: Uri) {
        showToast(app.strings.R.string.file_upload_started)
        // Needs filesDir and the activity's content resolver, so it must run while the fragment is
        // attached.
        presenter.getFileUploadDelegate().uploadUri(FileUploadTarget.COMMENT, filesDir.value!!, imageUri, requireActivity().contentResolver)
    }

    fun onFileSelected(fileName: String, fileUri: String) {
    }

    override fun onDateSet(requestCode: Int, date: Date) {
        // 2233 is the code used by showDatePicker, so a picked date opens the time picker seeded
        // with that date's millis. 3344 is the code used by showTimePicker, so its result becomes
        // the comment date.
        when (requestCode) {
            2233 -> showTimePicker(date.time)
            3344 -> presenter.getCommentAddEditDelegate().setDate(date.time)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            feature.comments.R.id.fcae_btn_date -> presenter.getCommentAddEditDelegate().onDateClicked()
            feature.comments.R.id.fcae_btn_remove_record -> showDeleteConfirmation()
        }
    }

    override fun onButtonChecked(button: CheckableButton, isChecked: Boolean) {
        // Unchecking any mood button clears the mood; a checked button maps its view id to one of
        // the MOOD_* strings.
        if (!isChecked) {
            presenter.getCommentAddEditDelegate().setMood(null)
            return
        }

        when (button.id) {
            feature.comments.R.id.fcae_btn_mood_bad -> presenter.getCommentAddEditDelegate().setMood(MOOD_BAD)
            feature.comments.R.id.fcae_btn_mood_not_good -> presenter.getCommentAddEditDelegate().setMood(MOOD_NOT_GOOD)
            feature.comments.R.id.fcae_btn_mood_normal -> presenter.getCommentAddEditDelegate().setMood(MOOD_NORMAL)
            feature.comments.R.id.fcae_btn_mood_good -> presenter.getCommentAddEditDelegate().setMood(MOOD_GOOD)
            feature.comments.R.id.fcae_btn_mood_excellent -> presenter.getCommentAddEditDelegate().setMood(MOOD_EXCELLENT)
        }
    }

    override fun onFileSourceSelected(type: FileSource) {
        when (type) {
            // The photo source starts with a camera permission request rather than launching the
            // camera directly.
            FileSource.PHOTO -> {
                filePicker.requestCameraPermission()
            }
            FileSource.FILES -> {
                filePicker.pickDocument()
            }
        }
    }

    override fun setFiles(files: List<LocalFileModel>) {
        fileAdapter?.setItems(files)
    }

    override fun onAddFileClicked() {
        // The file-count limit is checked before the upload state, so when both apply, only the
        // maximum-count error is shown.
        if (canAddFiles) {
            if (!isUploadInProgress) {
                FileSourceDialog().show(childFragmentManager, "file_source_dialog_fragment_tag")
            } else {
                showError(app.strings.R.string.error_upload_is_in_progress)
            }
        } else {
            showError(app.strings.R.string.error_max_files_count_exceeded)
        }
    }

    override fun setCanAddFiles(canAdd: Boolean) {
        this.canAddFiles = canAdd
    }

    override fun setEditMode(isInEdit: Boolean) {
        // The remove button is shown only when editing an existing comment.
        removeRecordButton.setVisible(isInEdit)
    }

    override fun setMood(mood: String?) {
        // Every button is cleared first, so at most one stays checked; null or an unmatched string
        // leaves all moods unchecked.
        moodButtons.forEach { it.setChecked(false, this) }
        when (mood) {
            MOOD_NORMAL -> moodNormalButton.setChecked(true, this)
            MOOD_BAD -> moodBadButton.setChecked(true, this)
            MOOD_GOOD -> moodGoodButton.setChecked(true, this)
            MOOD_EXCELLENT -> moodExcellentButton.setChecked(true, this)
            MOOD_NOT_GOOD -> moodNotGoodButton.setChecked(true, this)
        }
    }

    override fun setText(text: String?) {
        commentView.setText(text)
    }

    override fun showDate(commentDate: Long) {
        val date = Date(commentDate)
        // The pattern gives day.month.year with 24-hour hours and minutes in the current locale.
        dateView.text = date.formatDate("dd.MM.yyyy HH:mm", currentLocale())
    }

    override fun showDatePicker(dateTime: Long) {
        // maxDate is the current time, which keeps the picked date from lying in the future.
        DatePickerDialog.newInstance(2233, dateTime, maxDate = Date().time)
                .show(childFragmentManager, "date_picker_dialog_fragment_tag")
    }

    fun showTimePicker(dateTime: Long) {
        DateTimeDialogs.newInstance(3344, dateTime)
                .show(childFragmentManager, "time_picker_dialog_fragment_tag")
    }

    fun showDeleteConfirmation() {
        MessageDialog.newInstance(1122, message = app.strings.R.string.message_dialog_remove_comment, positiveButtonTextRes = app.strings.R.string.delete)
                .show(childFragmentManager, "delete_comment_dialog_fragment_tag")
    }

    /**
     * Without an argument the result comes from getSavedSize; the deleted path passes
     * getDeletedSize instead.
     */
    fun finishWithResult(result: Int = getSavedSize()) {
        setFragmentResult(result)
        closeScreen()
    }

    /**
     * After removal, a run that completes without error closes the screen with the deleted result;
     * errors keep the screen open.
     */
    override fun onCommentState(isInProgress: Boolean, error: Throwable?) {
        visibilityListener.setProgressVisible(isInProgress)
        when {
            error != null -> showError(error = error)
            isInProgress -> {
                // do nothing
            }
            else -> finishWithResult(this.getDeletedSize())
        }
    }

    /**
     * A successful save closes the screen with the default saved result.
     */
    override fun onCommentSaveState(isInProgress: Boolean, error: Throwable?) {
        visibilityListener.setProgressVisible(isInProgress)
        when {
            error != null -> showError(error = error)
            isInProgress -> {
                // do nothing
            }
            else -> finishWithResult()
        }
    }

    override fun onDialogResult(requestCode: Int) {
        when (requestCode) {
            // 1122 is the code given to the confirmation dialog in showDeleteConfirmation, so only
            // a positive answer to that dialog triggers removal.
            1122 -> presenter.getRemoveCommentDelegate().remove()
        }
    }

    override fun onFileClicked(model: Long) {
        // When the delegate has no fileTaskIds, a single-element array holding the clicked id is
        // passed instead.
        presenter.getFileHandlerDelegate().uploadFiles(model, presenter.getCommentAddEditDelegate().fileTaskIds ?: longArrayOf(model))
    }

    override fun onFileDeleteClicked(model: Long) {
        presenter.getCommentAddEditDelegate().removeFile(model)
    }

    override fun onFileAdded(file: FileModel) {
        presenter.getCommentAddEditDelegate().onFileRemoved(file)
    }

    companion object {

        private const val FILE_NAME_OUT_STATE = "FILE_NAME_OUT_STATE"
        private const val IMAGE_URI_OUT_STATE = "IMAGE_URI_OUT_STATE"

        /**
         * These keys must match the strings written by CommentAddEditScreens, or readArguments
         * falls back to its defaults.
         */
        private const val EXTRA_COMMENT_ID = "extra::comment_id"
        private const val EXTRA_MED_DATA_ID = "extra::med_data_id"
        private const val EXTRA_MED_RECORD_TYPE = "extra::med_record_type"

        /**
         * These strings are sent to the delegate from onButtonChecked and matched again in
         * setMood.
         */
        private const val MOOD_BAD = "bad"
        private const val MOOD_NOT_GOOD = "not-good"
        private const val MOOD_NORMAL = "normal"
        private const val MOOD_GOOD = "good"
        private const val MOOD_EXCELLENT = "excellent"

    }

}
