/*
 * Loads one page of clinic transactions from the server into the local Realm store and emits how
 * many records that page held. When withOffset is false, it first deletes every stored
 * ClinicTransactionModel inside a transaction. The next offset then comes from nextOffset, and the
 * page is fetched from the endpoint with that offset. All of the page's models are saved in a
 * single transaction before the count is emitted.
 */
package repository

import io.reactivex.Flowable
import io.realm.f1_2
import me.ondoc.data.models.ClinicTransactionModel
import rx.applyDefaults
import rx.nextOffset
import storage.DentalCheckupRealmHelper

fun AppRouter.fetchClinicTransactions(
    withOffset: Boolean,
    startDate: String,
    endDate: String,
    clinicIds: List<Long>
): Flowable<Int> {
    return Flowable.fromCallable {
        // Without an offset the stored transactions are cleared before loading
        if (!withOffset) {
            // The instance from f1_2.b() is closed by use even when the error below is rethrown.
            f1_2.b().use { realm ->
                try {
                    realm.beginTransaction()
                    ClinicTransactionModel.findAll(realm)
                        .deleteAllFromRealm()
                    realm.commitTransaction()
                } catch (e: Throwable) {
                    // The transaction is cancelled only if it is still open. The error is then
                    // rethrown, so the Flowable fails instead of emitting.
                    if (realm.isInTransaction()) {
                        realm.cancelTransaction()
                    }
                    throw e
                }
            }
        }
    }
        .flatMap { nextOffset(withOffset, ClinicTransactionModel.clazz) }
        .flatMap { offset ->
            endpoints.getClinicsTransactionsList(
                offset,
                startDate,
                endDate,
                clinicIds
            ).toFlowable()
        }
        .doOnNext {
            f1_2.b().use { realm ->
                try {
                    realm.beginTransaction()
                    // All models share one transaction, so if any save fails, the whole page is
                    // rolled back.
                    it.forEach { model -> DentalCheckupRealmHelper.save(realm, model) }
                    realm.commitTransaction()
                } catch (e: Throwable) {
                    if (realm.isInTransaction()) {
                        realm.cancelTransaction()
                    }
                    throw e
                }
            }
        }
        .map { it.count() }
        .applyDefaults()
}
