/*
 * Turns an Rx chain into a suspend call that returns the logged-in user's FamilyUserModel. It
 * first requests the clinic overview with arguments 0L and false, then fetches the family users,
 * and finally reads the current user's model from Realm. Success or any error resumes the
 * coroutine as a Result, and cancelling the coroutine disposes the subscription.
 */
package patient.home.domain

import auth.UserIdProvider
import io.realm.Realm
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import me.ondoc.data.models.FamilyUserModel
import result.failureOf
import result.successOf
import repository.ClinicRepository
import repository.FamilyProfileApi
import users.UpdateUsersAndClinicsUseCase

class LegacyUpdateUsersAndClinicsUseCase(
    private val userLoggedIdProvider: UserIdProvider,
    private val usecases: FamilyProfileApi,
    private val clinicUsecases: ClinicRepository,
    private val realm: Realm,
) : UpdateUsersAndClinicsUseCase {

    override suspend operator fun invoke(): Result<FamilyUserModel> =
        suspendCancellableCoroutine { continuation ->
            val d = clinicUsecases.getNorneLinOverview(0L, false)
                .flatMap {
                    usecases.getFamilyUsers()
                }
                .map {
                    try {
                        realm.beginTransaction()
                        // The !! throws when Realm has no model for the current user id; the catch
                        // then rethrows, so the subscriber's error callback resumes with
                        // failureOf.
                        val model = FamilyUserModel.findById(realm, userLoggedIdProvider.currentUserId())!!
                        realm.commitTransaction()
                        model
                    } catch (e: Throwable) {
                        // Checked before cancelling because the failure may come from
                        // beginTransaction itself, in which case no transaction is open.
                        if (realm.isInTransaction) {
                            realm.cancelTransaction()
                        }
                        throw e
                    }
                }
                .subscribe({ user: FamilyUserModel ->
                    continuation.resume(successOf(user))
                }, { error ->
                    continuation.resume(failureOf(error))
                })

            // Disposing stops the chain, so no callback resumes the continuation after
            // cancellation.
            continuation.invokeOnCancellation {
                d.dispose()
            }
        }
}
