package finance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment

/**
 * The status of a payment (FinancePaymentStatusActivity): its title, a string resource given as
 * "extra::title_string", and the amount, "extra::payment_amount".
 */
class FinancePaymentStatusFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 48, 48, 48)
            addView(TextView(context).apply {
                setText(requireArguments().getInt("extra::title_string"))
                textSize = 20f
            })
            addView(TextView(context).apply { text = requireArguments().getString("extra::payment_amount") })
        }
}
