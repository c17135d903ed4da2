package medicinedetails

import android.content.res.Resources
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import common.StringRes
import me.ondoc.patient.data.models.MedicationIntakeState
import medicine.details.MedicationListFragment
import recycler.SparseFragmentPagerAdapter

/** The view of a prescription's intake pages: told when a page fails. */
interface MedicationDetailsContract {
    fun onError(th: Throwable)
}

/** A page of the prescription [medicineId]'s intakes for each of its states, titled by the state. */
class MedicationDetailsAdapter(
    fragmentManager: FragmentManager,
    private val medicineId: Long,
    private val handler: MedicationDetailsContract,
    private val resources: Resources,
) : SparseFragmentPagerAdapter(fragmentManager) {

    private var states: List<MedicationIntakeState> = emptyList()

    override val fragmentCount: Int
        get() = states.size

    fun getStates(): List<MedicationIntakeState> = states

    fun setStates(states: List<MedicationIntakeState>) {
        this.states = states
        notifyDataSetChanged()
    }

    /** The pages read the prescription as it is stored; they are rebound. */
    fun refresh() = notifyDataSetChanged()

    public override fun getCachedFragment(position: Int): Fragment? = super.getCachedFragment(position)

    override fun getItem(position: Int): Fragment = MedicationListFragment.create(medicineId, states[position])

    override fun getPageTitle(position: Int): CharSequence = resources.getString(
        if (states[position] == MedicationIntakeState.TODAY) StringRes.medicine_tab_today else StringRes.medicine_tab_planned
    )
}
