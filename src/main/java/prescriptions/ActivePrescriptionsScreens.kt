package prescriptions

import android.content.Intent
import android.view.Menu
import android.view.MenuInflater
import app.android.ext.closeScreen
import app.android.ext.resultOk
import app.android.ext.setFragmentResult
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.data.models.vm.MedicinePrescriptionListViewModel
import medication.ui.MedicinePrescriptionListFragment
import screens.FragmentScreen

/** The screen of [Destination.SelectActiveMedicinePrescriptionsList]. */
object ActivePrescriptionsScreens {
    fun createScreen(destination: Destination.SelectActiveMedicinePrescriptionsList): FragmentScreen =
        FragmentScreen(SelectActiveMedicinePrescriptionsFragment::class.java.name, null)
}

/**
 * The active prescriptions to pick from: a row's tap returns its id under "extra::med_data_id"
 * with an OK result and closes the screen; nothing is added here.
 */
class SelectActiveMedicinePrescriptionsFragment : MedicinePrescriptionListFragment() {

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    }

    override fun setAddButtonVisible(canAdd: Boolean) {
        super.setAddButtonVisible(false)
    }

    override fun onPrescriptionSelected(model: MedicinePrescriptionListViewModel) {
        setFragmentResult(resultOk(), Intent().putExtra("extra::med_data_id", model.id))
        closeScreen()
    }
}
