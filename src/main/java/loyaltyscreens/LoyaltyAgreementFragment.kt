/*
 * Shows the loyalty terms text and offers a single accept button: a click sets RESULT_OK on the
 * hosting activity and finishes it.
 */
package loyaltyscreens

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment

/** The loyalty program's terms: accepting them (joining, for a new program) answers OK to the caller. */
class LoyaltyAgreementFragment : Fragment(R.layout.fragment_loyalty_text) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireActivity().setTitle(R.string.loyalty_terms)
        view.requireViewById<TextView>(R.id.flt_tv_text).setText(R.string.loyalty_terms_text)
        // requireArguments throws when the fragment has no arguments at all, while a missing key
        // reads as false, so the button then says accept.
        val newProgram = requireArguments().getBoolean("extra::is_new")
        view.requireViewById<Button>(R.id.flt_btn_accept).apply {
            visibility = View.VISIBLE
            setText(if (newProgram) R.string.loyalty_join else R.string.loyalty_accept)
            setOnClickListener {
                // The result is set on the activity, so the activity's caller receives OK; leaving
                // the screen any other way sets no result here.
                requireActivity().setResult(Activity.RESULT_OK)
                requireActivity().finish()
            }
        }
    }
}
