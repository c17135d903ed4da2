/*
 * Keeps a local Realm copy of the user's family profiles in step with the server and reads family
 * members back from it as domain objects. observeFamilyUsers zips the owner and the confirmed
 * family profiles from the patient endpoints, then rewrites the stored family users in one
 * transaction. The load methods read that store on the main dispatcher, so a sync must have run
 * first. loadCurrentFamilyUser falls back to the family endpoints when the logged-in user is not
 * stored, and removeFamilyUser reruns the sync and discards the list.
 */
package app.family

import family.FamilyMember
import io.reactivex.Flowable
import io.realm.defaultRealm
import io.realm.lazyRealm
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.ondoc.data.models.FamilyUserModel
import me.ondoc.data.models.PatientModel
import me.ondoc.patient.data.PatientEndpoints
import me.ondoc.patient.libs.network.family.data.FamilyEndpoints
import network.safeCall
import reactive.awaitFirstResult
import rx.adapt
import session.UserIdProvider
import storage.DentalCheckupRealmHelper

class FamilyUserInteractorImpl(
    private val userLoggedIdProvider: UserIdProvider,
    private val familyEndpoints: FamilyEndpoints,
    private val patientEndpoints: PatientEndpoints
) : FamilyRepository {
    private val realm by lazyRealm()

    override fun observeFamilyUsers(): Flowable<List<FamilyUserModel>> {
        val ownerObservable = patientEndpoints.owner.toFlowable()
        val familyUsersObservable = patientEndpoints.familyProfilesConfirmed.toFlowable()

        // zip pairs each owner emission with the matching profile list, and the list is emitted
        // unchanged after it is stored.
        return Flowable.zip(ownerObservable, familyUsersObservable, ::replaceFamilyUsersInRealm)
            .adapt()
    }

    override suspend fun loadFamilyUsers(): Result<List<FamilyMember>> = runCatching {
        withContext(Dispatchers.Main) {
            FamilyUserModel.getConfirmed(realm).map(::toDomain).filter(FamilyMember::isConfirmed)
        }
    }

    override suspend fun loadCurrentFamilyUser(): Result<FamilyMember> = runCatching {
        val loggedUserId = withContext(Dispatchers.IO) {
            // An ID of -1 raises IllegalStateException, which runCatching turns into a failed
            // Result.
            userLoggedIdProvider.currentUserId().takeIf { it != -1L }
                ?: error("There is no logged-in User ID")
        }

        withContext(Dispatchers.Main) {
            // The realm is checked before the network, and a failed network call becomes null
            // through getOrNull, so either miss ends in the error below.
            FamilyUserModel.findById(realm, loggedUserId)?.let(::toDomain)
                ?: getFamilyUserFromNetwork().getOrNull()
                ?: error("Failed to retrieve FamilyUserModel with ID $loggedUserId from realm")
        }
    }

    override suspend fun removeFamilyUser(): Result<Unit> =
        observeFamilyUsers().awaitFirstResult().map { }

    override suspend fun loadFamilyUser(): Result<FamilyMember> = runCatching {
        withContext(Dispatchers.Main) {
            // With no stored owner, requireNotNull throws and the Result is a failure.
            toDomain(requireNotNull(FamilyUserModel.findOwner(realm)))
        }
    }

    suspend fun getFamilyUserFromNetwork(): Result<FamilyMember> =
        safeCall {
            val readyFamilyUsers = familyEndpoints.getFamilyUsersAllowedToMe().map {
                toFamilyUser(it, userLoggedIdProvider)
            }

            // The first member whose user ID equals the current ID is returned; the ID is read
            // again for each comparison.
            requireNotNull(readyFamilyUsers.firstOrNull { it.user.id == userLoggedIdProvider.currentUserId() }) {
                "Failed to retrieve FamilyUserModel with logged user from network with id " +
                    userLoggedIdProvider.currentUserId()
            }
        }

    private companion object {
        fun replaceFamilyUsersInRealm(
            owner: PatientModel,
            familyUsers: List<FamilyUserModel>
        ) =
            familyUsers.also {
                defaultRealm().use { realm ->
                    try {
                        realm.beginTransaction()
                        // Clearing first removes profiles the server no longer returns.
                        FamilyUserModel.clear(realm)
                        val ownerId = owner.id
                        // Entries without a profile are not stored but stay in the returned list.
                        familyUsers
                            .filter { familyUser -> familyUser.profile != null }
                            .forEach { familyUser ->
                                familyUser.relationId = familyUser.id
                                // For example, relation 5 with profile 12 is stored with
                                // relationId 5 and id 12.
                                familyUser.id = familyUser.profile!!.id
                                familyUser.isOwner = ownerId == familyUser.profile!!.id
                                // isMy is true when the relation belongs to this owner or the
                                // profile is the owner's own.
                                familyUser.isMy =
                                    familyUser.owner?.id == ownerId || familyUser.isOwner
                                familyUser.isFrozen = (familyUser.profile?.frozen ?: false)

                                DentalCheckupRealmHelper.saveOrUpdate(realm, familyUser)
                            }
                        realm.commitTransaction()
                    } catch (e: Throwable) {
                        // Roll back the partially applied changes before rethrowing
                        if (realm.isInTransaction) {
                            realm.cancelTransaction()
                        }
                        throw e
                    }
                }
            }
    }
}
