/*
 * Builds the archive screen on the prescription list fragment. It swaps in a presenter given
 * "archived", an adapter in completed mode and the archive's own empty text and title. It also
 * removes every way to add. asFragmentArgs gives the navigation screen for it, with no arguments.
 */
package medication.ui

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.TextView
import di.provideProcessor
import di.provideUseCases
import screens.FragmentScreen
import session.UserIdProvider
import strings.R as StringsR
import org.koin.android.ext.android.inject

/** The screen of [Destination.MedicationArchive][me.ondoc.patient.core.navigation.Destination.MedicationArchive]. */
fun asFragmentArgs(): FragmentScreen = FragmentScreen(MedicationArchiveFragment::class.java.name, null)

/** The archived prescriptions: the list's rows as completed ones, with nothing to add. */
class MedicationArchiveFragment : MedicinePrescriptionListFragment() {

    private val userIdProvider: UserIdProvider by inject()

    override fun initPresenter() {
        // The presenter gets the same user, use cases and processor as usual, plus "archived".
        presenter = MedicinePrescriptionListPresenter(userIdProvider, provideUseCases(), provideProcessor(), "archived")
    }

    override fun createAdapter(): MedicinePrescriptionAdapter =
        MedicinePrescriptionAdapter(userIdProvider, requireContext(), this, completed = true)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The empty-state text is set only if the layout has a text1 view; otherwise nothing
        // changes.
        view.findViewById<TextView>(android.R.id.text1)?.setText(StringsR.string.empty_medicine_archive)
    }

    // Adds no items to the options menu.
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    }

    override fun setAddButtonVisible(canAdd: Boolean) {
        // The add button stays hidden whatever canAdd the base passes.
        super.setAddButtonVisible(false)
    }

    override fun getTitleRes(): Int = StringsR.string.medicine_archive
}
