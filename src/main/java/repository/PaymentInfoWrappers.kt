/*
 * Wraps a payment session in a PaymentInfoWrapper that holds it.
 */
package repository

import me.ondoc.patient.data.models.PaymentInfoWrapper
import payment.model.PaymentSessionModel

fun PaymentSessionModel.toInfoWrapper(): PaymentInfoWrapper = PaymentInfoWrapper(this)
