/*
 * Shows a bottom sheet where the user writes a new answer to an issue or edits an existing
 * comment, with file attachments. newInstance stores the issue id and mode in the arguments;
 * createViewModelParams reads them back to build the view model, and setupViews picks the header,
 * labels and primary button action from the mode. Text edits, picked or captured files and
 * attachment removals are all turned into events dispatched to the view model, while mediaPicker
 * handles picking, permissions, activity results and saved state. The sheet redraws from the view
 * model's state flow and reacts to its effects by dismissing itself or showing a snackbar.
 */
package app.attachments2

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import attach.openAttachmentPicker
import app.attachments.AttachmentListAdapter
import app.ui.base.BaseViewBindingBottomSheet
import com.google.android.material.snackbar.Snackbar
import core.LoadingDialog
import core.R
import databinding.BottomSheetReplyBinding
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import listitems.AttachedFilesChange
import model.AttachedListItem
import model.UploadedListItem
import app.attachments2.AttachmentPickerView
import app.attachments2.ImageResultCallbacks
import app.fragment.base.MessageDisplay
import app.fragment.base.SnackbarToaster
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import files.state.AttachedFilesReducer
import storage.AppFiles
import styling.applyStyle
import textinput.afterTextChanged
import viewmodel.AddAnswer
import viewmodel.AttachmentChanged
import viewmodel.ReplyViewModel
import viewmodel.ReplyViewModelImpl
import viewmodel.SaveEdit
import viewmodel.TextChanged

class AddOrEditReplySheet :
    BaseViewBindingBottomSheet<BottomSheetReplyBinding>(
        BottomSheetReplyBinding::inflate,
        BottomSheetReplyBinding::bind,
    ) {
    companion object {
        /**
         * The mode goes into the Bundle through bundleOf, so it must be a type a Bundle can hold;
         * setupViews and createViewModelParams both cast it back to ReplyViewModel.Mode.
         */
        fun newInstance(
            issueId: Long,
            mode: ReplyViewModel.Mode,
        ): AddOrEditReplySheet {
            return AddOrEditReplySheet().apply {
                arguments = bundleOf(
                    ISSUE_ID_KEY to issueId,
                    MODE_KEY to mode,
                )
            }
        }

        private const val ISSUE_ID_KEY = "ISSUE_ID_KEY"
        private const val MODE_KEY = "MODE_KEY"
    }

    /**
     * Created by Koin on first access from the issue id and mode in the arguments, so it must not
     * be read before arguments are set.
     */
    private val replyViewModel: ReplyViewModel by viewModel<ReplyViewModelImpl> { createViewModelParams() }
    private val uploader: MessageDisplay by lazy { SnackbarToaster(viewBinding.root) }
    /**
     * Kept as a Lazy so the picker can receive it while the sheet is being constructed, before a
     * Context exists; the directory is resolved only when value is first read, here or inside the
     * picker.
     */
    private val supportDirectory: Lazy<File> = lazy { AppFiles.getDirectory(requireContext(), "SUPPORT") }
    private val attachmentListener by lazy { AttachmentListener() }
    /**
     * Resolved from Koin as soon as the sheet object is constructed, unlike the lazy fields around
     * it, and shares the same directory and listener.
     */
    private val mediaPicker: AttachmentPickerView = get {
        parametersOf(
            AttachmentPickerView.Args(this, supportDirectory, attachmentListener)
        )
    }
    private val loadingIndicator by lazy { createLoadingIndicator() }

    /**
     * Receives results from mediaPicker: chosen files become OnFilePicked events for the view
     * model, and messages and errors go to the snackbar helper.
     */
    private inner class AttachmentListener : ImageResultCallbacks {
        /**
         * Files chosen from storage are dispatched with isImage set to false, through the same
         * event that camera captures use.
         */
        override fun onImageSelected(fileName: String, fileUri: Uri) {
            replyViewModel.dispatch(
                AttachmentChanged(
                    AttachedFilesReducer.Event.ItemEvent.OnFilePicked(
                        supportDirectory.value,
                        fileName,
                        fileUri.toString(),
                        isImage = false,
                    )
                )
            )
        }

        /**
         * Camera captures are the only path in this listener that sets isImage to true.
         */
        override fun onImageCaptured(imageFileName: String, imageUri: Uri) {
            replyViewModel.dispatch(
                AttachmentChanged(
                    AttachedFilesReducer.Event.ItemEvent.OnFilePicked(
                        supportDirectory.value,
                        imageFileName,
                        imageUri.toString(),
                        isImage = true,
                    )
                )
            )
        }

        override fun showMessage(
            messageResId: Int,
            message: CharSequence?,
            error: Throwable?,
            actionLabel: Int,
            action: ((View) -> Unit)?,
        ) {
            uploader.showActionMessage(messageResId, message, error, actionLabel, action)
        }

        override fun showError(errorResId: Int, errorMessage: CharSequence?, error: Throwable?) {
            uploader.showError(errorResId, errorMessage, error)
        }

        override fun showToast(messageResId: Int, message: CharSequence?) {
            uploader.showMessage(messageResId, message)
        }
    }

    /**
     * Called once from onViewCreated; returns the adapter so subscribeToViewModel can push
     * attachment lists into it.
     */
    fun setupViews(savedInstanceState: Bundle?): AttachmentListAdapter {
        with(viewBinding) {
            when (val mode = requiredArgs().get(MODE_KEY) as ReplyViewModel.Mode) {
                // Add mode submits a new answer; Edit mode saves to the comment id carried inside
                // the mode itself.
                ReplyViewModel.Mode.Add -> {
                    viewReplyHeader.setText(R.string.help_desk_issue_discussion_add_answer)
                    viewInputLayout.setText(R.string.help_desk_issue_discussion_title)
                    btnPrimaryActionButton.setText(R.string.help_desk_issue_discussion_add_answer)
                    btnPrimaryActionButton.setOnClickListener { onAddAnswerClick(it) }
                }

                is ReplyViewModel.Mode.Edit -> {
                    viewReplyHeader.setText(R.string.edit)
                    viewInputLayout.setText(R.string.comment)
                    btnPrimaryActionButton.setText(R.string.save)
                    btnPrimaryActionButton.setOnClickListener { onEditClick(mode, it) }
                }
            }
            // Tapping an item opens the picker, removing an uploaded item dispatches
            // OnImageRemoved, removing an attached item dispatches OnDocumentRemoved, and the
            // attach callback does nothing.
            val adapter = AttachmentListAdapter(
                isReadonly = false,
                onItemClicked = { onAttachClick() },
                onAttachClicked = { onIgnored(it) },
                onUploadedItemRemoved = { onSuggestionSelected(it) },
                onAttachedItemRemoved = { onOtherAttachmentSelected(it) }
            )

            // The initial text is seeded only on first creation, so text the framework restores
            // after recreation is not overwritten.
            if (savedInstanceState == null) {
                etAddReply.setText(replyViewModel.initialText)
            }

            // Registered after the seeding setText, so putting the initial text in the field does
            // not dispatch a TextChanged event.
            etAddReply.afterTextChanged { onTextChanged(it) }

            refreshAttachmentsControlView.setAdapter(adapter)
            return adapter
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The picker sees each result first; only results it reports as not handled reach the
        // default handling.
        if (!mediaPicker.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun onEditClick(mode: ReplyViewModel.Mode.Edit, view: View) {
        replyViewModel.dispatch(SaveEdit(mode.commentId))
    }

    private fun onTextChanged(it: Editable) {
        val text = it.toString()
        replyViewModel.dispatch(TextChanged(text))
    }

    private fun onAttachClick() {
        openAttachmentPicker(requireContext(), mediaPicker)
    }

    private fun onIgnored(it: AttachedFilesChange) {}

    private fun onSuggestionSelected(item: UploadedListItem.Item) {
        replyViewModel.dispatch(
            AttachmentChanged(
                AttachedFilesReducer.Event.ItemEvent.OnImageRemoved(item)
            )
        )
    }

    private fun onOtherAttachmentSelected(item: AttachedListItem.Item) {
        replyViewModel.dispatch(
            AttachmentChanged(
                AttachedFilesReducer.Event.ItemEvent.OnDocumentRemoved(item)
            )
        )
    }

    private fun onAddAnswerClick(view: View) {
        replyViewModel.dispatch(AddAnswer)
    }

    override fun onDestroyView() {
        // Releases the picker before the view and binding go away.
        mediaPicker.destroy()
        super.onDestroyView()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        // Permission results go only to the picker; the super implementation is not called.
        mediaPicker.handlePermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Picker state is saved with the fragment state and restored in onViewCreated.
        mediaPicker.saveState(outState)
    }

    /**
     * Order matters: views are set up first so the adapter exists, picker state is restored next,
     * and only then are the view model flows collected.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = setupViews(savedInstanceState)
        mediaPicker.restoreState(savedInstanceState)
        subscribeToViewModel(adapter)
    }

    private fun createLoadingIndicator(): LoadingDialog {
        return LoadingDialog(requireContext())
    }

    /**
     * Parameters are passed as mode first, then issue id, so the view model's Koin definition must
     * read them in that order.
     */
    private fun createViewModelParams(): ParametersHolder {
        val issueId = requiredArgs().get(ISSUE_ID_KEY)
        val mode = requiredArgs().get(MODE_KEY) as ReplyViewModel.Mode
        return parametersOf(mode, issueId)
    }

    /**
     * Both collectors run in the view lifecycle scope, so they stop when the view is destroyed and
     * start again on the next onViewCreated; the returned Job belongs to the effects collector
     * only.
     */
    private fun subscribeToViewModel(adapter: AttachmentListAdapter): Job = with(viewBinding) {
        replyViewModel
            .state
            .onEach { state ->
                loadingIndicator.setLoading(state.isLoading)
                // Whether the primary button is enabled comes entirely from the view model state.
                btnPrimaryActionButton.isEnabled = state.isSubmitEnabled
                adapter.submitList(state.attachments)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        replyViewModel
            .effects
            .onEach { effect ->
                when (effect) {
                    // Dismiss closes the sheet, which also ends both collectors through the view
                    // lifecycle.
                    ReplyViewModel.Effect.Dismiss -> {
                        dismiss()
                    }

                    is ReplyViewModel.Effect.ShowError -> {
                        Snackbar.make(viewBinding.root, effect.message, Snackbar.LENGTH_SHORT)
                            .applyStyle()
                            .show()
                    }
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }
}
