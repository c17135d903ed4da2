package payment

import android.os.Bundle
import io.reactivex.Flowable
import payment.model.PaymentSessionModel

/** One way to pay (a saved card, a new card, bonuses): pays with the screen's [args], answering the payment session. */
interface PayingStrategy {
    fun pay(args: Bundle): Flowable<PaymentSessionModel>
}
