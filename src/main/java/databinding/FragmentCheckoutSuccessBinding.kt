/*
 * Binds the checkout success screen. It holds a Toolbar as appbarLayout, then the title, details,
 * price and price-details texts, a where-to-go group, texts for location, appointment and
 * preparation, and a Button held as layoutCtaButton.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding

/** View binding of layout/fragment_checkout_success. */
class FragmentCheckoutSuccessBinding private constructor(
    private val rootView: View,
    val appbarLayout: Toolbar,
    val tvTitle: TextView,
    val tvSuccessDetails: TextView,
    val tvPrice: TextView,
    val tvPriceDetails: TextView,
    val grWhereUnderGo: LinearLayout,
    val layoutGettingTestedLocation: TextView,
    val bgAppointmentInfo: TextView,
    val bgPreparationInfo: TextView,
    val layoutCtaButton: Button,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Delegates to bind after inflating, so both paths check the same ten ids.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): FragmentCheckoutSuccessBinding =
            bind(inflater.inflate(R.layout.fragment_checkout_success, parent, attachToParent))

        /**
         * Seven TextView arguments share a type, so only their order decides which field gets
         * which view, and it must follow the constructor. grWhereUnderGo is a LinearLayout and
         * layoutCtaButton is a Button. An id missing from the layout throws
         * IllegalArgumentException from requireViewById.
         */
        fun bind(view: View) = FragmentCheckoutSuccessBinding(
            view,
            ViewCompat.requireViewById(view, R.id.appbarLayout),
            ViewCompat.requireViewById(view, R.id.tvTitle),
            ViewCompat.requireViewById(view, R.id.tvSuccessDetails),
            ViewCompat.requireViewById(view, R.id.tvPrice),
            ViewCompat.requireViewById(view, R.id.tvPriceDetails),
            ViewCompat.requireViewById(view, R.id.grWhereUnderGo),
            ViewCompat.requireViewById(view, R.id.layoutGettingTestedLocation),
            ViewCompat.requireViewById(view, R.id.bgAppointmentInfo),
            ViewCompat.requireViewById(view, R.id.bgPreparationInfo),
            ViewCompat.requireViewById(view, R.id.layoutCtaButton),
        )
    }
}
