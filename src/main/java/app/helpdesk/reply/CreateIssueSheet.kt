/*
 * Shows a bottom-sheet form for creating a help-desk issue and turns every user action into a
 * message for a `Processor` view model through `accept`. It then redraws the form from the view
 * model's `formStates()` stream and reacts to its `effects()` stream by showing errors, opening
 * clinic or branch pickers, or closing. Photos and files come in from the shared
 * `AttachmentPickerView`, whose callbacks wrap each pick in a `FilesMsg` event. The order of setup
 * matters: `onCreate` installs the child fragment factory before `super.onCreate`, and
 * `onViewCreated` builds the views, restores the picker's state and only then subscribes to the
 * streams.
 */
package app.helpdesk.reply

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.widget.addTextChangedListener
import androidx.lifecycle.lifecycleScope
import androidx.transition.TransitionManager
import files.state.AttachedFilesReducer
import attachmentdialog.showAttachmentPicker
import app.attachments.AttachmentListAdapter
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import coreui.LoadingDialog
import core.StringRes
import databinding.BottomSheetCreateIssueBinding
import extensions.applyDefaultStyle
import extensions.showBottomSheet
import issue.BranchSelected
import issue.ClinicSelected
import issue.ClinicTabSelected
import issue.CreateIssueViewModel
import issue.FilesMsg
import issue.MessageChanged
import issue.OpenClinicBranches
import issue.OpenClinicGroups
import issue.Processor
import issue.RetryClicked
import issue.SubjectChanged
import issue.SubmitClicked
import issue.SupportTabSelected
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.attachments2.AttachmentPickerView
import app.attachments2.ImageResultCallbacks
import app.fragment.base.MessageDisplay
import app.fragment.base.SnackbarToaster
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.ui.base.FragmentFactoryDsl
import app.ui.base.FullHeightBottomSheet
import utils.AppFiles
import utils.TabSelectedListener

class CreateIssueSheet : FullHeightBottomSheet<BottomSheetCreateIssueBinding>(
    { BottomSheetCreateIssueBinding.inflate(it) },
    BottomSheetCreateIssueBinding::bind,
) {

    // Koin builds the view model with the mode kept in the arguments under "MODE_KEY".
    // `requireArguments` throws if the sheet was created without arguments, so the sheet has to be
    // made through `newInstance`.
    private val viewModel: Processor by viewModel<CreateIssueViewModel> {
        parametersOf(requireArguments()["MODE_KEY"])
    }
    private val messageDisplay: MessageDisplay by lazy {
        SnackbarToaster(viewBinding.root)
    }

    // Kept as a `Lazy<File>` so the picker `Args` can take it unresolved. The directory is looked
    // up on first use, and that lookup needs `requireContext`, so it must not be read before the
    // sheet is attached.
    private val supportDir: Lazy<File> = lazy {
        AppFiles.getDirectory(requireContext(), "SUPPORT")
    }

    // Every picked file reaches the view model as an `OnFilePicked` event holding the support
    // directory, the file name and the URI string. The last flag is true for camera captures and
    // false for files chosen from storage. All messages and errors are sent to the snackbar
    // display.
    private val attachmentCallbacks: ImageResultCallbacks by lazy {
        object : ImageResultCallbacks {
            override fun onImageCaptured(imageFileName: String, imageUri: Uri) {
                viewModel.accept(
                    FilesMsg(
                        AttachedFilesReducer.Event.ItemEvent.OnFilePicked(
                            supportDir.value,
                            imageFileName,
                            imageUri.toString(),
                            true
                        )
                    )
                )
            }

            override fun onImageSelected(fileName: String, fileUri: Uri) {
                viewModel.accept(
                    FilesMsg(
                        AttachedFilesReducer.Event.ItemEvent.OnFilePicked(
                            supportDir.value,
                            fileName,
                            fileUri.toString(),
                            false
                        )
                    )
                )
            }

            override fun showMessage(
                messageResId: Int,
                message: CharSequence?,
                error: Throwable?,
                actionLabel: Int,
                action: ((View) -> Unit)?
            ) {
                messageDisplay.showMessage(messageResId, message, error, actionLabel, action)
            }

            override fun showError(errorResId: Int, errorMessage: CharSequence?, error: Throwable?) {
                messageDisplay.showError(errorResId, errorMessage, error)
            }

            override fun showToast(messageResId: Int, message: CharSequence?) {
                messageDisplay.showMessage(messageResId, message)
            }
        }
    }
    // Resolved once when the fragment is constructed, not lazily. Passing `attachmentCallbacks`
    // here creates the callback object. That object reads the view model, the directory and the
    // message display only when a callback fires.
    private val mediaPicker = get<AttachmentPickerView> {
        parametersOf(
            AttachmentPickerView.Args(
                fragment = this@CreateIssueSheet,
                photosDir = supportDir,
                callbacks = attachmentCallbacks,
            )
        )
    }

    // Tied to the activity and created the first time the form state sets the loading flag.
    private val dialogHelper by lazy { LoadingDialog(requireActivity()) }

    // Picker sheets are created through this factory so their selection reaches the view model.
    private fun registerChildFragments() {
        // When the sheet is recreated, the fragment manager rebuilds any open picker sheet through
        // these factories, so the restored pickers get their selection lambdas back.
        childFragmentManager.fragmentFactory = FragmentFactoryDsl.build {
            factories[ClinicPickerSheet::class.java] = {
                ClinicPickerSheet {
                    viewModel.accept(ClinicSelected(it.id))
                }
            }
            factories[BranchPickerSheet::class.java] = {
                BranchPickerSheet {
                    viewModel.accept(BranchSelected(it))
                }
            }
        }
    }

    private fun setupViews(): AttachmentListAdapter = viewBinding.run {
        tabsContainer.tabs.run {
            // `checkNotNull` makes setup fail at once if the layout does not define at least two
            // tabs.
            checkNotNull(getTabAt(0)).setText(StringRes.help_desk_type_clinic)
            checkNotNull(getTabAt(1)).setText(StringRes.help_desk_type_support_short)
        }

        // In read-only mode the tabs cannot be clicked and have no listener. In editable mode,
        // index 0 maps to the clinic tab, index 1 to the support tab, and any other index throws.
        if (!viewModel.isEditable()) {
            tabsContainer.tabs.touchables.forEach { it.isClickable = false }
        } else {
            tabsContainer.tabs.addOnTabSelectedListener(object : TabSelectedListener {
                override fun onSelected(tab: TabLayout.Tab) {
                    viewModel.accept(
                        when (tab.position) {
                            0 -> ClinicTabSelected
                            1 -> SupportTabSelected
                            else -> error("Unexpected tab")
                        }
                    )
                }
            })
        }

        titleView.text = viewModel.title

        // The picker buttons and both retry views are wired only when the form is editable.
        // Otherwise the picker buttons are simply disabled.
        if (viewModel.isEditable()) {
            btnClinicGroups.setOnClickListener {
                viewModel.accept(OpenClinicGroups)
            }
            btnClinicBranches.setOnClickListener {
                viewModel.accept(OpenClinicBranches)
            }
            clinicLoading.loadingSaved.setOnClickListener {
                viewModel.accept(RetryClicked)
            }
            branchLoading.loadingSaved.setOnClickListener {
                viewModel.accept(RetryClicked)
            }
        } else {
            btnClinicGroups.isEnabled = false
            btnClinicBranches.isEnabled = false
        }

        // The saved text is set before the listener is added, so filling in the initial value does
        // not echo back as a `SubjectChanged` message. The same order applies to the message field
        // below.
        subjectInput.setText(viewModel.subject)
        subjectInput.addTextChangedListener(afterTextChanged = { text ->
            viewModel.accept(SubjectChanged(text.toString()))
        })

        messageInput.setText(viewModel.message)
        messageInput.addTextChangedListener(afterTextChanged = { text ->
            viewModel.accept(MessageChanged(text.toString()))
        })

        submitButton.text = viewModel.submitLabel
        submitButton.setOnClickListener {
            viewModel.accept(SubmitClicked)
        }

        // Adding a file opens the attachment chooser, and clicks on existing files are ignored.
        // Removing an image or a document sends the matching removal event, and the list redraws
        // when the next state arrives.
        val adapter = AttachmentListAdapter(
            isMicroView = false,
            onAddNewFileClicked = {
                showAttachmentPicker(requireContext(), mediaPicker)
            },
            onFileClicked = {},
            onImageRemoved = { item ->
                viewModel.accept(
                    FilesMsg(
                        AttachedFilesReducer.Event.ItemEvent.OnImageRemoved(item)
                    )
                )
            },
            onDocumentRemoved = { item ->
                viewModel.accept(
                    FilesMsg(
                        AttachedFilesReducer.Event.ItemEvent.OnDocumentRemoved(item)
                    )
                )
            }
        )
        attachmentsList.adapter = adapter
        adapter
    }

    // Both streams are collected in the view lifecycle scope, so collection stops when the view is
    // destroyed. The returned `Job` belongs only to the effects collection, since it is the last
    // expression in `run`.
    private fun subscribeToViewModel(adapter: AttachmentListAdapter): Job = viewBinding.run {

        viewModel.formStates().onEach { state ->
            TransitionManager.beginDelayedTransition(root)

            tvFormType.isVisible = state.isFormVisible
            tabsContainer.root.isVisible = state.isFormVisible

            // Each clinic state sets every clinic and branch control, so no visibility is left
            // over from an earlier state. `Loading` shows the clinic shimmer, `Empty` shows the
            // clinic retry view, and `Error` switches to the support tab and hides every clinic
            // control.
            when (val palette = state.clinicSelection) {
                is Processor.ClinicSelection.Loaded -> {
                    tabsContainer.tabs.run {
                        // In editable mode, selecting the tab from code goes through the listener
                        // from `setupViews` and can send a tab message back to the view model.
                        getTabAt(0)?.select()
                    }

                    btnClinicGroups.isVisible = true
                    shimClinicGroups.isVisible = false
                    btnClinicGroups.text = palette.label
                    clinicLoading.root.isVisible = false
                    branchLoading.root.isVisible = false
                    shimClinicBranches.isVisible = false

                    // Inside a loaded clinic, a branch is shown either as the "any" label or by
                    // its name. `Loading` swaps the button for a shimmer, and `Unavailable` swaps
                    // it for the branch retry view.
                    when (val branchItem = palette.branch) {
                        Processor.BranchSelection.Any -> {
                            btnClinicBranches.isVisible = true
                            btnClinicBranches.setText(StringRes.help_desk_form_clinic_any)
                        }
                        is Processor.BranchSelection.Named -> {
                            btnClinicBranches.isVisible = true
                            btnClinicBranches.text = branchItem.name
                        }
                        Processor.BranchSelection.Loading -> {
                            btnClinicBranches.isVisible = false
                            shimClinicBranches.isVisible = true
                        }
                        Processor.BranchSelection.Unavailable -> {
                            btnClinicBranches.isVisible = false
                            branchLoading.root.isVisible = true
                        }
                    }
                }
                Processor.ClinicSelection.Loading -> {
                    tabsContainer.tabs.run {
                        getTabAt(0)?.select()
                    }
                    shimClinicGroups.isVisible = true
                    shimClinicBranches.isVisible = false
                    btnClinicGroups.isVisible = false
                    btnClinicBranches.isVisible = false
                    clinicLoading.root.isVisible = false
                    branchLoading.root.isVisible = false
                }
                Processor.ClinicSelection.Empty -> {
                    tabsContainer.tabs.run {
                        getTabAt(0)?.select()
                    }
                    shimClinicGroups.isVisible = false
                    shimClinicBranches.isVisible = false
                    btnClinicGroups.isVisible = false
                    btnClinicBranches.isVisible = false
                    clinicLoading.root.isVisible = true
                    branchLoading.root.isVisible = false
                }
                Processor.ClinicSelection.Error -> {
                    tabsContainer.tabs.run {
                        getTabAt(1)?.select()
                    }
                    shimClinicGroups.isVisible = false
                    shimClinicBranches.isVisible = false
                    btnClinicGroups.isVisible = false
                    btnClinicBranches.isVisible = false
                    clinicLoading.root.isVisible = false
                    branchLoading.root.isVisible = false
                }
            }

            // The loading dialog, the attachment list and the submit button's enabled state are
            // refreshed on every state, whichever clinic state it carries.
            dialogHelper.setLoading(state.isLoading)

            adapter.submitList(state.items)

            submitButton.isEnabled = state.isSubmitEnabled
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // Effects are one-off actions, not state. Picker sheets opened here get the same selection
        // messages that the factory in `registerChildFragments` gives to restored pickers.
        viewModel.effects().onEach { effect ->
            when (effect) {
                is Processor.Effect.ShowError ->
                    Snackbar.make(viewBinding.root, effect.message, Snackbar.LENGTH_SHORT)
                        .applyDefaultStyle()
                        .show()
                is Processor.Effect.ShowClinics ->
                    showBottomSheet(
                        ClinicPickerSheet.newInstance(effect.clinics) { clinic ->
                            viewModel.accept(ClinicSelected(clinic.id))
                        },
                        this@CreateIssueSheet
                    )
                is Processor.Effect.ShowBranches ->
                    showBottomSheet(
                        BranchPickerSheet.newInstance(
                            effect.branches,
                            effect.id
                        ) { branch ->
                            viewModel.accept(BranchSelected(branch))
                        },
                        this@CreateIssueSheet
                    )
                is Processor.Effect.Close -> dismiss()
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The picker restores its saved state after the adapter exists and before the
        // subscriptions start, so later picks are delivered to a live view model.
        setupViews().also { adapter ->
            mediaPicker.restoreState(savedInstanceState)
            subscribeToViewModel(adapter)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The picker's state is saved next to the fragment state so that a camera capture still
        // running survives recreation.
        mediaPicker.saveState(outState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The picker handles only the results it recognises, and every other result falls through
        // to `super`.
        if (mediaPicker.onActivityResult(requestCode, resultCode, data)) {
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // The varargs-style array is copied into a plain `Array<String>` for the picker. `super`
        // is not called, so all permission results go only to the picker.
        mediaPicker.onRequestPermissionsResult(requestCode, arrayOf(*permissions), grantResults)
    }

    override fun onDestroyView() {
        // The picker is released before the view is torn down.
        mediaPicker.destroy()
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // `registerChildFragments` has to run before `super.onCreate`, because `super.onCreate`
        // restores child fragments and would otherwise rebuild the picker sheets without the
        // custom factory.
        registerChildFragments()
        super.onCreate(savedInstanceState)
    }

    companion object Factory {
        /**
         * Stores the mode under the same "MODE_KEY" that the view-model parameters read. The mode
         * must be a type `bundleOf` accepts, or this call throws.
         */
        fun newInstance(mode: Processor.Mode): CreateIssueSheet {
            val sheet = CreateIssueSheet()
            sheet.arguments = bundleOf("MODE_KEY" to mode)
            return sheet
        }
    }
}
