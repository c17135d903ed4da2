/*
 * Maps the checkout success destination to a fragment screen and derives the order model handed to
 * the details screen. The derived model is a copy of the order whose paid flag follows the
 * destination's payment variant.
 */
package analyzes.checkoutsuccess

import me.ondoc.patient.core.navigation.Destination
import orders.AnalyzesOrderModel
import screens.FragmentScreen

/**
 * Only the fragment class name is given; the second argument is null.
 */
internal fun Destination.Analyzes.CheckoutOrderSuccess.asFragmentArgs(): FragmentScreen {
    return FragmentScreen(CheckoutSuccessFragment::class.java.name, null)
}

internal fun buildPaymentModel(
    item: AnalyzesOrderModel,
    payment: Destination.Analyzes.CheckoutOrderSuccess.Payment
): AnalyzesOrderModel {
    return item.applyPaymentState(payment)
}

private fun AnalyzesOrderModel.applyPaymentState(payment: Destination.Analyzes.CheckoutOrderSuccess.Payment): AnalyzesOrderModel {
    // Only paymentState.isPaid changes; for example a Paid payment yields true even if the order
    // held false.
    return copy(
        paymentState = paymentState.copy(
            isPaid = when (payment) {
                Destination.Analyzes.CheckoutOrderSuccess.Payment.Unpaid -> false
                is Destination.Analyzes.CheckoutOrderSuccess.Payment.Paid -> true
            }
        )
    )
}
