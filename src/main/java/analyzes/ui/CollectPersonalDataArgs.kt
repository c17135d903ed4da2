/*
 * Maps the CollectPersonalData destination to a FragmentScreen for CollectPersonalDataFragment
 * with null arguments. The file also holds a private helper that toggles the surname input.
 */
package analyzes.ui

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import me.ondoc.patient.core.navigation.Destination
import screens.FragmentScreen

// The receiver tells whether the surname fields are locked.
private fun Boolean.setSurnameEnabled(
    etSurname: TextInputEditText,
    etSurnameLayout: TextInputLayout,
) {
    // True disables both the text field and its layout; false enables both.
    etSurname.isEnabled = !this
    etSurnameLayout.isEnabled = !this
}

public fun Destination.Analyzes.CollectPersonalData.asFragmentArgs(): FragmentScreen =
    FragmentScreen(
        CollectPersonalDataFragment::class.java.name,
        null,
    )
