/*
 * Shows one note's details (title, a date line, the description and attached files), with the
 * fragment as the view and NoteDetailsPresenter holding the delegates that load the note and
 * handle files, logout and editing. Everything is driven by the arguments bundle: the note type
 * picks the title string used both as the header fallback and as the date prefix, and the previous
 * screen is handed to the presenter. Because presenter is lateinit, initPresenter has to run
 * before anything reaches it through delegateHost or the menu and file callbacks. When the view is
 * torn down, the record id from the arguments is reported to the shared event view model.
 */
package note.details

import analytics.Analytics
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import binding.bindView
import common.R as CommonR
import components.ComponentsHolder
import event.NoteEvent
import files.FileHandlerView
import java.util.Locale
import logging.Logger
import auth.flow.LogoutView
import app.garnezo.GarneZoDelegateHost
import app.garnezo.MedDataDetailsBaseFragment
import selvivik.R
import model.NoteType
import medical.note.NoteView
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import app.analytics.PreviousScreen
import user.UserIdProvider
import viewmodel.EventViewModel
import views.setTextOrHide

public class NoteDetailsFragment :
    MedDataDetailsBaseFragment(),
    NoteView,
    FileHandlerView,
    LogoutView {

    public override lateinit var presenter: NoteDetailsPresenter

    /**
     * Computed once on first access without synchronization; that access throws if the fragment
     * has no arguments or NOTE_TYPE_KEY holds no NoteType.
     */
    public val noteType: NoteType by lazy(LazyThreadSafetyMode.NONE) { getNoteTypeArgument() }
    /**
     * Depends on noteType, so reading it also needs valid arguments.
     */
    public val titleRes: Int by lazy(LazyThreadSafetyMode.NONE) { getMedRecordTypeTitle() }
    override val titleView: TextView by bindView(R.id.fnd_tv_title)
    override val dateView: TextView by bindView(R.id.fnd_tv_clinic_date)
    private val descriptionLabel: TextView by bindView(R.id.fnd_tv_description)
    override val filesTitleView: TextView by bindView(R.id.fnd_tv_documents_title)
    override val filesRecyclerView: RecyclerView by bindView(R.id.fnd_rv_images)
    public val eventViewModel: EventViewModel by inject()

    override val layoutResId: Int
        get() = R.layout.fragment_note_details

    override val titleResId: Int
        get() = titleRes

    /**
     * The base class reaches the delegates through this, so it fails with an uninitialized
     * lateinit error if read before initPresenter.
     */
    override val delegateHost: GarneZoDelegateHost<Any>
        get() = presenter

    override fun initPresenter() {
        val userIdProvider = get<UserIdProvider>()
        val appRouter = ComponentsHolder.usecases()
        val executor = ComponentsHolder.actionProcessor()
        // Throws when the fragment was created without arguments; noteType below reads the same
        // bundle.
        val bundle = requireArguments()
        // getParcelable(String, Class) is available from API 33
        val previousScreen: PreviousScreen? = if (Build.VERSION.SDK_INT >= 33) {
            bundle.getParcelable("PREVIOUS_SCREEN_KEY", PreviousScreen::class.java)
        } else {
            bundle.getParcelable("PREVIOUS_SCREEN_KEY")
        }
        presenter = NoteDetailsPresenter(userIdProvider, appRouter, executor, noteType, previousScreen)
    }

    override fun reloadDetails() {
        presenter.noteDetailsDelegate.requestMedDataDetails()
    }

    /**
     * With a type title T, a range hint H and dateUi D, the text is "T h D", where h is H
     * lowercased with the root locale so the device language cannot change the casing rules.
     */
    override fun setDateText(dateUi: String) {
        val dateTitle = getString(titleRes)
        val rangeHint = getString(CommonR.string.start_range_hint).lowercase(Locale.ROOT)
        val visitDate = "$dateTitle $rangeHint $dateUi"
        dateView.setTextOrHide(visitDate)
    }

    override fun setTitle(title: String?) {
        // Both null and "" fall back to the type title, so the header always has text derived from
        // noteType.
        val noteTitle = if (title.isNullOrEmpty()) {
            getString(titleRes)
        } else {
            title
        }
        titleView.setTextOrHide(noteTitle)
    }

    override fun showText(description: String?) {
        descriptionLabel.setTextOrHide(description)
    }

    override fun onItemSelected(noteId: Long) {
        openNoteDetails(noteId)
    }

    /**
     * The tapped file id and the full id list go to the file delegate together, so it knows which
     * item was chosen among all of them.
     */
    override fun onFilesSelected(selectedFileId: Long, fileIds: LongArray) {
        presenter.fileHandlerDelegate.uploadFiles(selectedFileId, fileIds)
    }

    override fun openDigitalSignature(digitalSignatureId: Long) {}

    override fun openDocument(documentId: Long) {}

    /**
     * Public entry point, also used by onItemSelected, that routes a note id to the note delegate.
     */
    public fun openNoteDetails(noteId: Long) {
        presenter.noteDetailsDelegate.onFileSelectedWithFiles(noteId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Reports the record id once the view is torn down. The missing-id log runs when the
        // fragment has no arguments or the arguments hold no record id.
        arguments?.takeIf { it.containsKey("extra::med_record_id") }?.getLong("extra::med_record_id")?.let { medRecordId -> eventViewModel.onEvent(NoteEvent.MedRecordId(medRecordId)) } ?: logMissingNotesId()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The edit action is consumed by returning true; any other item falls through to the
        // default handling.
        return if (item.itemId == R.id.action_edit) {
            presenter.noteDetailsDelegate.showMedRecordType()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Analytics.logEvent(
            "Note screen view",
            mapOf("note type" to "Заметки"),
        )
    }

    private fun getMedRecordTypeTitle(): Int {
        // Exhaustive over both NoteType values: Personal maps to the note title and Clinic to the
        // document title.
        return when (noteType) {
            NoteType.Personal -> CommonR.string.medrecord_type_note
            NoteType.Clinic -> CommonR.string.medrecord_type_document
        }
    }

    private fun getNoteTypeArgument(): NoteType {
        val bundle = requireArguments()
        // getParcelable(String, Class) is available from API 33
        val noteType: NoteType? = if (Build.VERSION.SDK_INT >= 33) {
            bundle.getParcelable("NOTE_TYPE_KEY", NoteType::class.java)
        } else {
            bundle.getParcelable("NOTE_TYPE_KEY")
        }
        // Fails fast with the bundle contents in the message instead of guessing a default type.
        return noteType ?: error("No required Parcelable for key: NOTE_TYPE_KEY in the bundle: $bundle")
    }

    private fun logMissingNotesId() {
        Logger.log(loggerTag, "Failed to get notes id")
    }
}
