package app.navigation.args

import app.fragment.base.TextFragment
import app.navigation.R
import me.ondoc.patient.core.navigation.Destination
import screens.FragmentScreen

/** The help on how to use the app, as text. */
class HowToUseFragment : TextFragment() {
    override var text: String?
        get() = getString(R.string.how_to_use_text)
        set(_) {}
}

fun Destination.HowToUseOndoc.toFragmentArgs(): FragmentScreen =
    FragmentScreen(HowToUseFragment::class.java.name, null)
