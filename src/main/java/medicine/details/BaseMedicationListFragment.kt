/*
 * Shared base for fragments that list a medicine's intake times, with a header label, an add
 * button and a swipeable list. It reads the medicine id from its arguments on creation and
 * requires its parent to be IntakeMedicationCallbacks on attach. Once the view exists, it builds
 * the list and then hands the id to the presenter. The presenter drives the screen through the
 * MedicationTimeView methods, while row changes and plus taps travel up to the parent.
 */
package medicine.details

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.authflow.PresenterViewFragment
import app.medication.MedicationTimeView
import bindings.bindView
import me.ondoc.patient.data.models.MedicationIntakeState
import me.ondoc.patient.data.models.MedicationStatus
import me.ondoc.patient.data.models.vm.MedicationTimeViewModel
import mt.PluralsRes
import mt.StringRes
import garnezo.MedRecordIdSetter
import presenters.PresenterView
import listview.setupSwipeToDelete
import ui.LayoutIds
import ui.ResourceIds
import views.setVisible

/**
 * Prezenter must be both a PresenterView and a MedRecordIdSetter, so onViewCreated can pass it the
 * medicine id without a cast.
 */
internal abstract class BaseMedicationListFragment<Prezenter : PresenterView<*>> : PresenterViewFragment(),
    MedicineIntakeStateListener,
    MedicationTimeView,
    View.OnClickListener
    where Prezenter : MedRecordIdSetter {

    override val layoutResId: Int = LayoutIds.fragment_today_medication

    override fun onIntakeStateChanged(
        intakeState: MedicationIntakeState,
        medicationStatus: MedicationStatus,
        timeId: Long
    ) {
        // Rows report through the adapter to this fragment, which only relays the change to the
        // parent; with no callbacks set, nothing happens.
        callbacks?.onIntakeChanged(intakeState, medicationStatus, timeId)
    }

    private var medicineId: Long = -1

    private val infoContainer by bindView<LinearLayout>(id = ResourceIds.ftm_info_container)
    private val periodLabel by bindView<TextView>(id = ResourceIds.ftm_tv_period)
    private val plusButton by bindView<ImageView>(id = ResourceIds.ftm_iv_plus)
    private val medicationsRecycler by bindView<RecyclerView>(id = ResourceIds.ftm_rv_medications)

    private var adapter: MedicationTimeAdapter? = null
    var callbacks: IntakeMedicationCallbacks? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to -1 both when there are no arguments and when the key is absent.
        medicineId = arguments?.getLong("extra::medicine_id", -1L) ?: -1
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching under a parent that is not IntakeMedicationCallbacks, or under no parent
        // fragment, fails at once.
        callbacks = (parentFragment as? IntakeMedicationCallbacks)
            ?: throw IllegalStateException("Incorrect parentFragment, it should be IntakeMedicationCallbacks")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        plusButton.setOnClickListener(this)
        // The adapter is built before the presenter gets the id, so a list pushed back right away
        // reaches it instead of being skipped by the null-safe call in showMedications.
        setupRecycler()
        presenter.setMedicalRecordId(medicineId)
    }

    override fun onClick(view: View) {
        when (view.id) {
            ResourceIds.ftm_iv_plus -> callbacks?.onPlusClick()
        }
    }

    override fun setPeriodLabel(period: String, isNextPeriod: Boolean) {
        val periodLabelText = if (isNextPeriod) {
            getString(StringRes.medicine_today_medication_next, period)
        } else period
        periodLabel.text = periodLabelText
    }

    override fun showProgress() {
        periodLabel.text = getString(StringRes.medicine_course_finished)
    }

    override fun showIntakeCount(count: Int, date: String) {
        periodLabel.text = resources.getQuantityString(PluralsRes.label_medicine_medications, count, count)
    }

    override fun showMedications(medications: List<MedicationTimeViewModel>) {
        adapter?.setItems(medications)
        // An empty list hides the recycler entirely.
        medicationsRecycler.setVisible(medications.isNotEmpty())
    }

    override fun showEmptyState() {
        periodLabel.text = getString(StringRes.medicine_today_medication_empty)
    }

    protected open fun onMedicineIdReady(medicineId: Long) {}

    protected fun setupRecycler() {
        medicationsRecycler.layoutManager = LinearLayoutManager(requireContext())
        adapter = MedicationTimeAdapter(requireActivity(), this)
        medicationsRecycler.adapter = adapter
        medicationsRecycler.setupSwipeToDelete()
    }

    // The model must be a Long; any other type makes the cast throw.
    fun onModelLoaded(model: Any) = onMedicineIdReady(model as Long)

    abstract override val presenter: Prezenter
}
