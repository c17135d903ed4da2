package loyaltyscreens

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment

/**
 * A loyalty program's points transactions, those expiring within the months its caller may give
 * (FILTER_EXPIRE_BEFORE_DATE); no code loads any, so the screen tells there are none.
 */
class LoyaltyPointsTransactionsFragment : Fragment(R.layout.fragment_loyalty_text) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireActivity().setTitle(R.string.loyalty_points)
        val months = arguments?.takeIf { it.containsKey("FILTER_EXPIRE_BEFORE_DATE") }?.getInt("FILTER_EXPIRE_BEFORE_DATE")
        view.requireViewById<TextView>(R.id.flt_tv_text).text =
            if (months == null) getString(R.string.loyalty_no_points) else getString(R.string.loyalty_no_points_expiring, months)
    }
}
