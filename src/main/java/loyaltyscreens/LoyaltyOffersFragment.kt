package loyaltyscreens

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment

/** A loyalty program's offers: no code loads any, so the screen tells there are none. */
class LoyaltyOffersFragment : Fragment(R.layout.fragment_loyalty_text) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireActivity().setTitle(R.string.loyalty_offers)
        view.requireViewById<TextView>(R.id.flt_tv_text).setText(R.string.loyalty_no_offers)
    }
}
