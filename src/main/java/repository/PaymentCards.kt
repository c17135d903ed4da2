/*
 * Adds AppRouter extensions for payments: deleting a card remotely and then locally, and paying
 * through a given strategy.
 */
package repository

import android.os.Bundle
import common.adapt
import io.reactivex.Flowable
import io.realm.Realm
import kotlin.Unit
import me.ondoc.data.models.PaymentCardModel
import me.ondoc.patient.data.models.PaymentInfoWrapper
import payment.PayingStrategy

fun AppRouter.deleteCardAndRefresh(cardId: Long): Flowable<Unit> {
    return endpoints.deletePaymentCard(cardId).toFlowable()
            .doOnComplete {
                // Runs after the delete call completes. It removes every stored card, not only
                // cardId, and use closes the Realm instance afterwards.
                Realm.getDefaultInstance().use { realm -> realm.executeTransaction {
                    PaymentCardModel.findAll(realm).deleteAllFromRealm()
                } }
            }
            .map { Unit}
            .adapt()
}

fun AppRouter.payWithStrategy(payingStrategy: PayingStrategy, args: Bundle): Flowable<PaymentInfoWrapper> {
    return payingStrategy.pay(args)
            .map { it.toInfoWrapper() }
            .adapt()
}
