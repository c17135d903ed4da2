/*
 * Static placeholder screen with a toolbar, placed instead of the card form for bonus payments.
 */
package paymentcard

import app.authflow.BaseToolbarFragment
import payments.resources.PaymentLayoutRes

class PaymentPlaceholderFragment : BaseToolbarFragment() {

    override val layoutResId: Int = PaymentLayoutRes.fragment_payment_placeholder
}
