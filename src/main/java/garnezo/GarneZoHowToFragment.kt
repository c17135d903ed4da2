package garnezo

import app.R
import app.fragment.base.TextFragment

/** How a patient gets a medical card, as text (HowToGetGarneZoActivity hosts it). */
class GarneZoHowToFragment : TextFragment() {
    override var text: String?
        get() = getString(R.string.garnezo_how_to_text)
        set(_) {}
}
