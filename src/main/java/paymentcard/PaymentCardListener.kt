package paymentcard

import me.ondoc.data.models.ClinicModel
import me.ondoc.data.models.PaymentInvoice

/**
 * Callbacks a payment screen forwards up to its parent fragment or host activity.
 */
interface PaymentCardListener {

    // Optional for implementers, does nothing by default.
    fun openClinic(clinic: ClinicModel) {
    }

    fun onPaymentFinished()

    fun showInvoice(model: PaymentInvoice)

    fun onCancel()
}
