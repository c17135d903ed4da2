/*
 * Shows the medicine prescriptions list and routes every user action either to the presenter or to
 * the router. Loading and paging come from the presenter's prescriptions delegate, which the base
 * list fragment reads as its data source. Intake changes go through the presenter's
 * UpdateMedicationIntake. The presenter calls back into the view methods here to toggle the add
 * buttons, open dialogs and show progress or errors. The add permission is stored in canAdd so
 * that the options menu, which may be built later, shows the same state.
 */
package medication.ui

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import analytics.Analytics
import bindings.bindView
import common.closeScreen
import design.R as DesignR
import di.provideProcessor
import di.provideUseCases
import intake.MedicationIntakeView
import intakedialogs.AddMedicationCallbacks
import intakedialogs.AddMedicationDialog
import medicine.details.MedicationIntakeCallbacks
import medicine.details.MedicationIntakeDialog
import intakedialogs.NotifyLaterCallbacks
import intakedialogs.NotifyLaterDialog
import app.authflow.ListViewFragment
import auth.flow.LogoutView
import medication.R
import medicinelist.MedicinePrescriptionsView
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.data.models.MedicamentReactionType
import me.ondoc.patient.data.models.MedicamentUnit
import me.ondoc.patient.data.models.MedicationIntakeAction
import me.ondoc.patient.data.models.MedicationIntakeState
import me.ondoc.patient.data.models.MedicationStatus
import me.ondoc.patient.data.models.vm.MedicinePrescriptionListViewModel
import app.navigation2.Navigator
import org.koin.android.ext.android.inject
import mvp.ListDataSource
import recycler.ListDividerDecoration
import results.setResultHandler
import session.UserIdProvider
import strings.R as StringsR
import app.analytics.PreviousScreen
import viewext.setVisible

open class MedicinePrescriptionListFragment :
    ListViewFragment<MedicinePrescriptionListViewModel, MedicinePrescriptionListViewModel, MedicinePrescriptionAdapter>(),
    MedicinePrescriptionsView,
    MedicationIntakeView,
    LogoutView,
    MedicationCallbacks,
    MedicationIntakeCallbacks,
    NotifyLaterCallbacks,
    AddMedicationCallbacks {

    private val userIdProvider: UserIdProvider by inject()
    private val router: Navigator<Destination> by inject(Destination.qualifier())
    private var addMenuItem: MenuItem? = null
    /**
     * Holds the last value from setAddButtonVisible, which may arrive before onCreateOptionsMenu
     * has created addMenuItem; the menu reads it when it is inflated.
     */
    private var canAdd = false

    /**
     * Bound to the same android.R.id.button1 that onViewCreated wires to open the add screen, so
     * hiding it hides the empty-state add action.
     */
    val emptyViewAddButton: View by bindView(android.R.id.button1)

    override lateinit var presenter: MedicinePrescriptionListPresenter

    override fun initPresenter() {
        // The status argument is left at its default, so the delegate is built for "active"
        // prescriptions.
        presenter = MedicinePrescriptionListPresenter(userIdProvider, provideUseCases(), provideProcessor())
    }

    override fun createAdapter(): MedicinePrescriptionAdapter {
        return MedicinePrescriptionAdapter(userIdProvider, requireContext(), this)
    }

    /**
     * Read by the base list fragment; because presenter is lateinit, accessing this before
     * initPresenter has run throws.
     */
    override val dataSource: ListDataSource<MedicinePrescriptionListViewModel, *>
        get() = presenter.medicinePrescriptionsDelegate

    override fun getEmptyLayoutRes(): Int = R.layout.empty_medicine_view

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val emptyTitleView = view.findViewById<TextView>(android.R.id.text1)
        // The empty layout must contain text1, button1 and container, because each lookup is
        // asserted non-null with !! and throws otherwise.
        emptyTitleView!!.setText(StringsR.string.empty_medicine_active)

        val addButton = view.findViewById<Button>(android.R.id.button1)
        addButton!!.setOnClickListener { openMedicineAddEdit() }

        val rootView = view.findViewById<View>(R.id.container)
        rootView!!.setBackgroundColor(ContextCompat.getColor(requireContext(), DesignR.color.white))

        Analytics.logEvent("Medicines screen view")

        // Reload the list once a screen opened from here reports success
        setResultHandler { resultCode, _, _ ->
            if (resultCode == closeScreen) {
                presenter.medicinePrescriptionsDelegate.loadData(false)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Starts the first load in onCreate, before the view exists, so data can arrive before
        // onViewCreated runs.
        loadContent()
    }

    private fun loadContent() {
        refreshData()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater): Unit {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.archive_add, menu)
        addMenuItem = menu.findItem(R.id.action_add)
        addMenuItem?.let {
            // Applies the remembered flag, because the presenter may have reported it before the
            // menu existed.
            it.isVisible = canAdd
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_archive -> {
                Analytics.logEvent("Archive notification button click")
                router.forwardTo(Destination.MedicationArchive)
                true
            }
            R.id.action_add -> {
                openMedicineAddEdit()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    private fun openMedicineAddEdit(): Unit {
        router.forwardTo(Destination.MedicineAddEdit(null))
    }

    override fun refreshList(): Unit {
        // Redraws the whole adapter without item-level diffing.
        getAdapter()?.notifyDataSetChanged()
    }

    override fun getTitleRes(): Int = StringsR.string.medicaments

    override fun createItemDecorations(): List<RecyclerView.ItemDecoration> {
        return listOf(ListDividerDecoration(requireActivity()))
    }

    override fun setAddButtonVisible(canAdd: Boolean) {
        // Updates the empty-view button and, if the menu is already built, the toolbar item; when
        // addMenuItem is still null, only canAdd is stored for later.
        emptyViewAddButton.setVisible(canAdd)
        addMenuItem?.let {
            it.isVisible = canAdd
        }
        this.canAdd = canAdd
    }

    override fun onReactionSelected(reaction: MedicamentReactionType) {
    }

    override fun onPrescriptionSelected(model: MedicinePrescriptionListViewModel) {
        // Goes through the delegate with both ids instead of calling the router directly.
        presenter.medicinePrescriptionsDelegate.openDetails(model.id, model.medRecordId)
    }

    override fun openMedicineDetails(medicineId: Long, medRecordId: Long) {
        router.forwardTo(Destination.GarneZoDetails.View.MedicineDetails(null, medicineId, medRecordId, false))
    }

    override fun onIntakeClick(model: MedicinePrescriptionListViewModel) {
        // Sets the record id first, then loads intake data for that record.
        presenter.updateMedicationIntake.setMedicalDataId(model.id)
        presenter.updateMedicationIntake.load()
    }

    override fun onIntakeActionSelected(
        action: MedicationIntakeAction,
        timeId: Long
    ) {
        // PreviousScreen.Prescriptions records that the action came from this list.
        presenter.updateMedicationIntake.applyAction(action, timeId, PreviousScreen.Prescriptions)
    }

    override fun onDoseTimeChanged(dose: Float, hours: Int, minutes: Int) {
        presenter.updateMedicationIntake.updateDose(dose, hours, minutes)
    }

    override fun onIntakeStatusChanged(
        model: MedicinePrescriptionListViewModel,
        medicationTimeId: Long,
        medicationStatus: MedicationStatus
    ) {
        presenter.updateMedicationIntake.setMedicalDataId(model.id)
        // Status changes made from the list are always sent with the TODAY intake state.
        presenter.updateMedicationIntake.updateStatus(
            MedicationIntakeState.TODAY,
            medicationTimeId, medicationStatus
        )
    }

    override fun scheduleReminder(seconds: Int, timeId: Long) {
        // The postponement uses the seconds chosen in the notify-later dialog and is tagged with
        // this screen as its source.
        presenter.updateMedicationIntake.postpone(seconds, timeId, PreviousScreen.Prescriptions)
    }

    override fun showAddMedicationDialog(
        dose: Float,
        unit: MedicamentUnit
    ) {
        // Dialogs are shown on childFragmentManager, so they belong to this fragment; each one has
        // its own fixed tag.
        AddMedicationDialog.newInstance(dose, unit)
            .show(childFragmentManager, "add_new_medication_dialog")
    }

    override fun showNotifyLaterDialog(timeId: Long) {
        NotifyLaterDialog.newInstance(timeId)
            .show(childFragmentManager, "medication_notify_later_dialog")
    }

    override fun showIntakeDialog(
        currentIntakeStatus: MedicationStatus,
        timeId: Long
    ) {
        MedicationIntakeDialog.newInstance(currentIntakeStatus, timeId)
            .show(childFragmentManager, "medication_intake_dialog")
    }

    override fun showProgressAndError(isInProgress: Boolean, error: Throwable?) {
        // Progress is set on every call, while an error is shown only when it is non-null, so a
        // call with (false, null) just hides the spinner.
        progressDelegate().setInProgress(isInProgress)
        if (error != null) {
            showError(error)
        }
    }
}
