/*
 * Displays one examination record: title, subtitle, links, file list, comments and two
 * bottom-sheet sections for downloading images and a conclusion. UI callbacks from views and list
 * items are forwarded to delegates on the presenter. The presenter drives the record fields back
 * through the ExaminationView overrides. The image and conclusion sections are rendered from two
 * view models whose state and event flows are collected for the life of the fragment's view. The
 * presenter is built from the fragment arguments in initPresenter. Details are requested again on
 * every resume and on reloadDetails.
 */
package peldenia

import analytics.Analytics
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import bottomsheets.renderConclusion
import bottomsheets.renderDownloadImages
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.snackbar.Snackbar
import components.ComponentsHolder
import garnezo.DentalCardCallbacks
import app.garnezo.examination.ExaminationView
import extensions.bindText
import extensions.hide
import extensions.isNotEmpty
import extensions.show
import extensions.showIfOrGone
import files.FileHandlerView
import intents.openUri
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.ui.viewholders.LinkCallbacks
import app.ui.viewholders.LinkViewHolder
import auth.flow.LogoutView
import me.ondoc.data.models.LinkModel
import me.ondoc.patient.legacy.ui.R
import me.ondoc.patient.legacy.ui.databinding.FragmentPeldeNiaBinding
import me.ondoc.platform.ui.widgets.AddCommentsView
import me.ondoc.platform.ui.widgets.MedRecordConnectionsView
import app.garnezo.GarneZoDelegateHost
import app.garnezo.MedDataDetailsBaseFragment
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.analytics.PreviousScreen
import snackbars.applyStyle
import strings.StringRes
import viewmodels.ConclusionViewModel
import viewmodels.ConclusionViewModelImpl
import viewmodels.DownloadImagesViewModel
import viewmodels.DownloadImagesViewModelImpl
import views.bindView

/**
 * Implements several callback interfaces so that list items, delegates and auth code can all call
 * back into this fragment, which mostly hands each call to a matching delegate on the presenter.
 */
class PeldeNiaFragment : MedDataDetailsBaseFragment(), ExaminationView, LinkCallbacks, DentalCardCallbacks<Long>, FileHandlerView, LogoutView {

    /**
     * Assigned only in initPresenter; because it is lateinit, any callback or delegateHost read
     * that reaches it before then throws instead of returning null.
     */
    override lateinit var presenter: PeldeNiaPresenter

    /**
     * Used for the downloadImages and conclusion sections and as the snackbar anchor, so it may
     * only be read while the fragment has a view.
     */
    private val viewBinding: FragmentPeldeNiaBinding by viewBinding(FragmentPeldeNiaBinding::bind)

    // Both view models are created with the current medical data id as parameter
    private val detailsViewModel: DownloadImagesViewModel by viewModel<DownloadImagesViewModelImpl> {
        // The lambda is evaluated only when the view model is first created, so medicalDataId must
        // be set by then; here that is in subscribeToViewModel.
        parametersOf(medicalDataId)
    }
    private val conclusionViewModel: ConclusionViewModel by viewModel<ConclusionViewModelImpl> {
        parametersOf(medicalDataId)
    }

    override val titleResId: Int = StringRes.examination

    override val titleView: TextView by bindView(R.id.fed_tv_title)
    private val subtitleLabel: TextView by bindView(R.id.fed_tv_subtitle)

    override val sourceImageView: ImageView by bindView(R.id.fed_iv_date)
    override val sourceView: TextView by bindView(R.id.fed_tv_source)
    override val dateView: TextView by bindView(R.id.fed_tv_date)
    override val buttonsContainer: LinearLayout by bindView(R.id.fed_container_clinic_doctor)
    override val diagnosisTitleView: TextView by bindView(R.id.fed_tv_diagnosis_title)
    override val mkbView: TextView by bindView(R.id.fed_tv_mkb)
    override val diagnosisView: TextView by bindView(R.id.fed_tv_diagnosis)
    override val complaintsTitleView: TextView by bindView(R.id.fed_tv_complaints_title)
    override val complaintsView: TextView by bindView(R.id.fed_tv_complaints)
    override val caseHistoryTitleView: TextView by bindView(R.id.fed_tv_case_history_title)
    override val caseHistoryView: TextView by bindView(R.id.fed_tv_case_history)
    override val conclusionTitleView: TextView by bindView(R.id.fed_tv_conclusion_title)
    override val conclusionView: TextView by bindView(R.id.fed_tv_conclusion)
    override val recommendationsTitleView: TextView by bindView(R.id.fed_tv_recommendations_title)
    override val recommendationsView: TextView by bindView(R.id.fed_tv_recommendations)
    override val connectionsContainer: FrameLayout by bindView(R.id.fed_digital_signature_container)
    override val connectionsView: MedRecordConnectionsView by bindView(R.id.fed_mrcv_connections)

    private val linksTitleLabel: TextView by bindView(R.id.fed_tv_links_title)

    override val filesTitleView: TextView by bindView(R.id.fed_tv_files_title)
    override val filesRecyclerView: RecyclerView by bindView(R.id.fed_rv_files)
    private val linksContainer: ViewGroup by bindView(R.id.fed_container_links)

    override val commentsView: AddCommentsView by bindView(R.id.fed_acv_comments)

    /**
     * Returns the presenter on every read, so it shares the lateinit precondition above.
     */
    override val delegateHost: GarneZoDelegateHost<*>
        get() = presenter

    override val layoutResId: Int = R.layout.fragment_examination_details

    override fun onUrlOpened(url: String) {
        // The safe call skips opening the link when the fragment is not attached to a context.
        context?.openUri(Uri.parse(url))
    }

    override fun onItemSelected(itemId: Long) {
        // Item selection goes through onFileSelectedWithFiles, whereas openDocument below uses
        // onFileSelected.
        presenter.peldeNiaDelegate.onFileSelectedWithFiles(itemId)
    }

    override fun updateFilesVisibility() {
        // Each title is visible only while its container has children; for example, with zero
        // links the links title is gone even if files exist.
        filesTitleView.showIfOrGone(filesRecyclerView.isNotEmpty)
        linksTitleLabel.showIfOrGone(linksContainer.isNotEmpty)
    }

    override fun onFilesSelected(selectedId: Long, fileIds: LongArray) {
        presenter.fileHandlerDelegate.uploadFiles(selectedId, fileIds)
    }

    override fun openDocument(documentId: Long) {
        presenter.peldeNiaDelegate.onFileSelected(documentId)
    }

    override fun openDigitalSignature(digitalSignatureId: Long) {
        presenter.digitalSignatureDelegate.openDigitalSignature(digitalSignatureId)
    }

    override fun onLinkClick(linkId: Long) {
        presenter.peldeNiaDelegate.openLink(linkId)
    }

    override fun showLinks(links: List<LinkModel>) {
        // Clearing first keeps repeated calls from stacking duplicates; three links produce
        // exactly three rows, and an empty list hides the container.
        linksContainer.removeAllViews()
        if (links.isNotEmpty()) {
            linksContainer.show()
            val layoutInflater = requireActivity().layoutInflater
            links.forEach {
                val holder = LinkViewHolder.create(layoutInflater, linksContainer)
                // Passing this as the callbacks routes a row click to onLinkClick and then to the
                // presenter.
                holder.bind(it, this)
                linksContainer.addView(holder.itemView)
            }
        } else {
            linksContainer.hide()
        }
        // Runs after the container is rebuilt so the links title reflects the new child count.
        updateFilesVisibility()
    }

    override fun reloadDetails() {
        presenter.peldeNiaDelegate.requestMedDataDetails()
        // Refreshes comments as well, since the details request alone does not touch the comments
        // view.
        commentsView.refresh()
    }

    override fun setTitle(value: String?) {
        titleView.bindText(
            if (value.isNullOrEmpty()) {
                getString(StringRes.examination)
            } else {
                value
            }
        )
    }

    override fun setSubtitle(value: String?) {
        subtitleLabel.bindText(value)
    }

    private fun subscribeToViewModel() {
        // Every collector is launched in the view lifecycle scope, so it stops when the view is
        // destroyed and is started afresh by the next onViewCreated.
        detailsViewModel.state()
            .onEach { data -> viewBinding.downloadImages.renderDownloadImages(data, detailsViewModel) }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        detailsViewModel.events()
            .onEach { event ->
                showSnackbar(
                    when (event) {
                        // The when is exhaustive over the event types, so adding an event type
                        // forces a new string mapping here.
                        DownloadImagesViewModel.Event.Error -> StringRes.error_general
                        DownloadImagesViewModel.Event.TextCopied -> StringRes.text_copied_to_clipboard
                    }
                )
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        conclusionViewModel.state().onEach { data ->
            viewBinding.conclusion.renderConclusion(data, conclusionViewModel)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        conclusionViewModel.events().onEach { event ->
            showSnackbar(
                when (event) {
                    ConclusionViewModel.Event.Error -> StringRes.error_general
                }
            )
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    override fun initPresenter() {
        // Throws if the fragment was created without arguments.
        val bundle = requireArguments()
        // The typed getter is only available from API 33 on
        val previousScreen: PreviousScreen? = if (Build.VERSION.SDK_INT >= 33) {
            bundle.getParcelable("PREVIOUS_SCREEN_KEY", PreviousScreen::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable("PREVIOUS_SCREEN_KEY")
        }
        presenter = PeldeNiaPresenter(
            previousScreen = previousScreen,
            provider = get(),
            router = ComponentsHolder.usecases(),
            actionProcessor = ComponentsHolder.actionProcessor()
        )
    }

    private fun showSnackbar(text: Int) {
        // Styling is applied before show, so every snackbar from either view model looks the same.
        Snackbar.make(viewBinding.root, text, Snackbar.LENGTH_SHORT).applyStyle().show()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Subscribing here, after super, ensures the binding and view lifecycle owner exist.
        subscribeToViewModel()
        // Logged on each view creation, so recreating the view logs another event.
        Analytics.logEvent(
            event = "Note screen view",
            params = mapOf("note type" to "Обследования")
        )
    }

    override fun onResume() {
        super.onResume()
        // Details are requested on every resume, so returning from another screen reloads the
        // record.
        presenter.peldeNiaDelegate.requestMedDataDetails()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            R.id.action_edit -> {
                // Returning true marks the edit action as handled; any other item goes to the
                // superclass.
                presenter.peldeNiaDelegate.showMedRecordType()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
}
