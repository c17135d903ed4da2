/*
 * Base screen for adding or editing one monitored entry; subclasses supply the presenter and
 * title. On creation it reads the entry id from its arguments and passes it to the presenter,
 * which then drives the view through the show and mode callbacks. The date and time fields are
 * filled only through picker dialogs. Their results, like save and delete, go to the presenter's
 * two delegates. When a progress callback reports the end of a run without an error, the screen
 * sets an OK or deleted result and closes; an error is shown and the screen stays open.
 */
package app.monitoring.indicators

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.android.ext.closeScreen
import app.android.ext.resultCanceled
import app.android.ext.resultDeleted
import app.android.ext.setFragmentResult
import app.android.view.setVisible
import fragments.BaseFragment
import app.binding.bind
import app.datepicker.DatePickerDialog
import app.datepicker.PickerCallbacks
import app.dates.DateHelper
import app.dates.toDate
import app.dates.toTime
import app.dialogs.DialogListener
import app.dialogs.MessageDialog
import app.fragment.base.resultOk
import app.logging.logDebug
import app.menus.MenuRes
import app.monitoring.VeltaRoAddEditView
import app.monitoring.VeltaRoProgressView
import app.monitoring.res.LayoutIds
import app.monitoring.res.ResourceIds
import app.resources.DrawableRes
import app.strings.StringRes
import app.timepicker.DateTimeDialogs
import com.google.android.material.textfield.TextInputLayout
import java.util.Date

abstract class VeltaRoAddEditFragment<PresenterView> : BaseFragment(),
    VeltaRoAddEditView,
    VeltaRoProgressView,
    View.OnClickListener, PickerCallbacks, DialogListener {

    val dateInputLayout by bind<TextInputLayout>(ResourceIds.fmaes_til_date)
    val dateView by bind<EditText>(ResourceIds.fmaes_et_date)
    val timeInputLayout by bind<TextInputLayout>(ResourceIds.fmaes_til_time)
    val timeView by bind<EditText>(ResourceIds.fmaes_et_time)
    val valuePreviewView by bind<TextView>(ResourceIds.fmaes_tv_value)
    val deleteButton by bind<Button>(ResourceIds.fmaes_btn_delete)

    override val layoutResId: Int get() = LayoutIds.fragment_monitoring_add_edit_simple

    abstract override val presenter: VeltaRoAddEditPresenter<*>

    abstract override val titleResId: Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Canceled is set first so that leaving without a successful save or delete reports
        // canceled; later setFragmentResult calls replace it.
        setFragmentResult(resultCanceled())
        setHasOptionsMenu(true)
        screenHost?.toolbarController?.setHomeAsUpIndicator(DrawableRes.ic_cancel)
        // A missing arguments bundle and a missing key both yield -1.
        val veltaRoId = arguments?.getLong(MONITORED_ENTRY_ID, -1L) ?: -1L
        if (logEnabled) {
            logDebug(loggerTag, "Performing add/edit ${getString(titleResId).lowercase()} with id $veltaRoId")
        }
        presenter.setVeltaRoId(veltaRoId)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(MenuRes.apply, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when {
            // The apply item only starts a save; closing happens later in onAddEditVeltaRoProgress
            // once the save finishes.
            item.itemId == ResourceIds.action_apply -> {
                applyChanges()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Overridable; the base version only asks the add/edit delegate to save.
     */
    open fun applyChanges() {
        presenter.veltaRoAddEditDelegate.save()
    }

    override fun showCreationDate(entryDate: String) {
        // If parsing gives null, the current moment is shown instead, so both fields always get a
        // value.
        val date = DateHelper.parse(entryDate) ?: DateHelper.now()
        dateView.setText(toDate(date))
        timeView.setText(toTime(date))
    }

    override fun showDate(dateTime: Long) {
        // Setting maxDate to now keeps future days out of the picker; the pick comes back through
        // onDateSet with CODE_DATE_PICK.
        DatePickerDialog
            .newInstance(
                requestCode = CODE_DATE_PICK,
                time = dateTime,
                maxDate = DateHelper.now().time
            )
            .show(childFragmentManager, FRAGMENT_DATE_DIALOG)
    }

    override fun showTime(dateTime: Long) {
        DateTimeDialogs
            .newInstance(CODE_TIME_PICK, dateTime)
            .show(childFragmentManager, FRAGMENT_TIME_DIALOG)
    }

    /**
     * The delete button is visible only in edit mode, and the title switches between the edit and
     * add strings.
     */
    override fun setInEditMode(isInEdit: Boolean) {
        deleteButton.setVisible(isInEdit)
        screenHost?.setTitle(
            when {
                isInEdit -> getString(StringRes.title_screen_indicators_monitoring_edit)
                else -> getString(StringRes.med_record_add)
            }
        )
    }

    open fun initViews() {
        view?.findViewById<TextView>(ResourceIds.fmaes_tv_title)?.setText(titleResId)
        dateInputLayout.setOnClickListener(this)
        // Clearing the movement method and key listener stops typing into the fields, so their
        // text changes only through showCreationDate; taps are caught on the enclosing
        // TextInputLayouts, whose ids onClick checks.
        dateView.movementMethod = null
        dateView.keyListener = null
        timeInputLayout.setOnClickListener(this)
        timeView.movementMethod = null
        timeView.keyListener = null
        deleteButton.setOnClickListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onClick(view: View) {
        when (view.id) {
            ResourceIds.fmaes_btn_delete -> showDeleteDialog()
            ResourceIds.fmaes_til_date -> presenter.veltaRoAddEditDelegate.pickDate()
            ResourceIds.fmaes_til_time -> presenter.veltaRoAddEditDelegate.pickTime()
        }
    }

    fun showDeleteDialog() {
        MessageDialog.newInstance(
            code = CODE_DELETE_NOTE,
            message = StringRes.message_dialog_delete,
            positiveButtonTextRes = StringRes.delete
        ).show(childFragmentManager, DIALOG_DELETE_NOTE)
    }

    override fun onDateSet(requestCode: Int, date: Date) {
        // Both pickers return a full Date and reach the same delegate call, so a time pick is
        // handled exactly like a date pick.
        when (requestCode) {
            CODE_DATE_PICK,
            CODE_TIME_PICK -> presenter.veltaRoAddEditDelegate.onCreationDateSelected(date)
        }
    }

    override fun onDialogResult(requestCode: Int) {
        // Deletion starts only from the confirmation dialog's code; other dialog results are
        // ignored.
        if (requestCode == CODE_DELETE_NOTE) {
            presenter.deleteVeltaRoDelegate.loadData()
        }
    }

    override fun onAddEditVeltaRoProgress(isInProgress: Boolean, error: Throwable?) {
        visibilityListener.setProgressVisible(isInProgress)
        // An error takes priority and keeps the screen open; only a run that ends with no error
        // sets OK and closes.
        when {
            error != null -> showError(error)
            !isInProgress -> {
                setFragmentResult(resultOk())
                closeScreen()
            }
        }
    }

    override fun onDeleteVeltaRoProgress(isInProgress: Boolean, error: Throwable?) {
        visibilityListener.setProgressVisible(isInProgress)
        // Same order as the save path, but a clean finish reports deleted instead of OK.
        when {
            error != null -> showError(error)
            !isInProgress -> {
                setFragmentResult(resultDeleted())
                closeScreen()
            }
        }
    }

    companion object {
        const val MONITORED_ENTRY_ID = "extra::entry_id"

        /**
         * Request codes let onDateSet and onDialogResult recognise which dialog answered.
         */
        private const val CODE_DATE_PICK = 2112
        private const val CODE_TIME_PICK = 5445

        private const val DIALOG_DELETE_NOTE = "delete_entry_dialog_fragment_tag"
        private const val CODE_DELETE_NOTE = 1010

        private const val FRAGMENT_DATE_DIALOG = "date_picker_dialog_fragment_tag"
        private const val FRAGMENT_TIME_DIALOG = "time_picker_dialog_fragment_tag"
    }
}
