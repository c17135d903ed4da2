/*
 * Wraps the patient endpoints for family profiles and mirrors each server result into local
 * storage. Every public method turns one endpoint response into a Flowable through toFlowable and
 * asFlowable. The companion's private helpers then write the response, or flags derived from it,
 * inside one transaction opened by useRealm plus transaction. Access-level changes are the only
 * two-phase flow: a local in-progress flag is set before the PATCH request, then cleared with the
 * new level stored once it succeeds. Reading family users is delegated to FamilyRepository, not to
 * the endpoints.
 */
package repository

import errors.RxException
import app.family.FamilyRepository
import io.reactivex.Flowable
import io.realm.f1_2
import io.realm.u0_2
import me.ondoc.data.models.AllowedByMeUserModel
import me.ondoc.data.models.FamilyUserModel
import me.ondoc.data.models.PatientModel
import me.ondoc.data.models.RxEmpty
import me.ondoc.patient.data.PatientEndpoints
import storage.insertOrUpdate
import streams.andReturn
import streams.asFlowable

class FamilyProfileRepository(
    private val endpoints: PatientEndpoints,
    private val familyUserInteractor: FamilyRepository,
) : FamilyProfileApi {

    /**
     * Calls the same remove endpoint as removeFamilyProfileByMe, but afterwards it does not delete
     * the allowed-by-me row; instead it updates the FamilyUserModel found by relationId through
     * clearMoveRequest.
     */
    override fun removeFamilyProfileLocally(relationId: Long): Flowable<Unit> {
        return endpoints.removeFamilyProfileByMe(relationId)
            .toFlowable()
            .map { clearMoveRequest(relationId, it) }
            .asFlowable()
    }

    override fun updateAccessSettings(
        relationId: Long,
        medicalDataAccessLevel: String?,
        financesAccessLevel: String?,
        loyaltyAccessLevel: String?,
        medicamentsAccessLevel: String?,
        chatAccessLevel: String?,
        eventsAccessLevel: String?,
        doctorsAndClinicsAccessLevel: String?
    ): Flowable<Unit> {
        // Order matters: the local row is marked in progress first, so if that relation has no
        // AllowedByMeUserModel row the callable throws and the PATCH is never sent.
        return Flowable.fromCallable {
            applyAccessInProgress(
                relationId,
                medicalDataAccessLevel,
                financesAccessLevel,
                loyaltyAccessLevel,
                medicamentsAccessLevel,
                chatAccessLevel,
                eventsAccessLevel,
                doctorsAndClinicsAccessLevel
            )
        }
            .flatMap {
                // Every level, null or not, is passed to the endpoint; only the local bookkeeping
                // picks a single field.
                endpoints.patchFamilyUserSharingSettings(
                    relationId,
                    medicalDataAccessLevel,
                    financesAccessLevel,
                    loyaltyAccessLevel,
                    medicamentsAccessLevel,
                    chatAccessLevel,
                    eventsAccessLevel,
                    doctorsAndClinicsAccessLevel,
                ).toFlowable()
            }
            .doOnNext {
                // Runs only after the PATCH emits; if the request fails this step is skipped and
                // the in-progress flag set earlier stays true in storage.
                applyAccessLevels(
                    relationId,
                    medicalDataAccessLevel,
                    financesAccessLevel,
                    loyaltyAccessLevel,
                    medicamentsAccessLevel,
                    chatAccessLevel,
                    eventsAccessLevel,
                    doctorsAndClinicsAccessLevel
                )
            }
            .map { }
            .asFlowable()
    }

    override fun createAccountForProfile(
        profileId: Long,
        targetLogin: String
    ): Flowable<Unit> {
        // The response is stored through saveAccountProfile, which marks it as the user's own
        // profile with isMy true.
        return endpoints.createAccountForFamilyProfile(profileId, targetLogin)
            .toFlowable().map { saveAccountProfile(it) }
            .asFlowable()
    }

    override fun getFamilyUsers(): Flowable<List<FamilyUserModel>> {
        return familyUserInteractor.observeFamilyUsers()
    }

    /**
     * Returns the same stream as getFamilyUsers, a fresh observeFamilyUsers call on each read.
     */
    override val captcha: Flowable<List<FamilyUserModel>>
        get() = getFamilyUsers()

    override fun createFamilyProfile(
        userName: String,
        userSurname: String,
        userPatronymic: String?,
        userBirthday: String,
    ): Flowable<Unit> {
        // The created profile comes back as a FamilyUserModel and is stored with the same id swap
        // as the other save helpers.
        return endpoints.createFamilyProfile(userName, userSurname, userPatronymic, userBirthday)
            .toFlowable().map { saveNewFamilyProfile(it) }
            .asFlowable()
    }


    override fun loadAllowedByMeUsers(profileId: Long): Flowable<Unit> {
        // Emits Unit only; the loaded list replaces every stored AllowedByMeUserModel, so callers
        // read the result from storage.
        return endpoints.getAllowedByMe(profileId = profileId)
            .toFlowable()
            .doOnNext { replaceAllowedByMeUsers(it) }
            .map { }
            .asFlowable()
    }

    override fun freezeProfile(profileId: Long): Flowable<Long> {
        // After the endpoint responds, both local records for profileId are flagged frozen and the
        // stream emits that same profileId.
        return endpoints.freezeProfile(profileId)
            .toFlowable()
            .andReturn { RxEmpty() }
            .map { freezeRelatedProfiles(profileId) }
            .asFlowable()
    }

    override fun removeFamilyProfileByMe(relationId: Long): Flowable<Unit> {
        // On success the AllowedByMeUserModel whose id equals relationId is deleted locally; the
        // response itself is discarded.
        return endpoints.removeFamilyProfileByMe(relationId)
            .toFlowable()
            .doOnNext { deleteAllowedByMe(relationId) }
            .map { }
            .asFlowable()
    }

    override fun sharingFamilyProfile(
        profileId: Long,
        destination: String
    ): Flowable<Long> {
        // The returned share record is stored first, then its id is emitted to the caller.
        return endpoints.sharingFamilyProfile(profileId, destination)
            .toFlowable()
            .doOnNext { saveAllowedByMe(it) }
            .map(AllowedByMeUserModel::id)
            .asFlowable()
    }

    override fun unfreezeProfile(profileId: Long): Flowable<Unit> {
        // Mirror of freezeProfile: clears the frozen flag on both local records and emits Unit.
        return endpoints.unfreezeProfile(profileId)
            .toFlowable().andReturn { RxEmpty() }
            .map { clearFrozenFlags(profileId) }
            .asFlowable()
    }

    override fun confirmFamilyRelation(relationId: Long): Flowable<Unit> {
        // Stored via saveConfirmedRelation, which marks the relation as neither owned nor the
        // user's own.
        return endpoints.confirmFamilyRelationToMe(relationId).toFlowable()
            .map { saveConfirmedRelation(it) }
            .asFlowable()
    }

    companion object {

        /**
         * The server model's id is a relation id, so it moves to relationId and id takes the
         * profile id. For example, response id 42 with profile id 7 is stored as id 7 and
         * relationId 42. A null profile throws at profile!!, which cancels the transaction and
         * fails the stream.
         */
        private fun saveConfirmedRelation(user: FamilyUserModel) {
            useRealm {
                transaction {
                    user.relationId = user.id
                    user.id = user.profile!!.id
                    user.isOwner = false
                    user.isMy = false
                    user.isFrozen = user.profile?.frozen ?: false
                    insertOrUpdate(this, user)
                }
            }
        }

        /**
         * Same id swap as saveConfirmedRelation, but isMy is true; isFrozen falls back to false
         * when the profile or its flag is missing.
         */
        private fun saveAccountProfile(user: FamilyUserModel) {
            useRealm {
                transaction {
                    user.relationId = user.id
                    user.id = user.profile!!.id
                    user.isOwner = false
                    user.isMy = true
                    user.isFrozen = user.profile?.frozen ?: false
                    insertOrUpdate(this, user)
                }
            }
        }

        /**
         * Writes the same fields as saveAccountProfile.
         */
        private fun saveNewFamilyProfile(user: FamilyUserModel) {
            useRealm {
                transaction {
                    user.relationId = user.id
                    user.id = user.profile!!.id
                    user.isOwner = false
                    user.isMy = true
                    user.isFrozen = user.profile?.frozen ?: false
                    insertOrUpdate(this, user)
                }
            }
        }

        /**
         * Both records are keyed by profileId and change only together. If either lookup returns
         * null nothing is written, yet profileId is still returned, so the stream cannot tell the
         * two cases apart.
         */
        private fun freezeRelatedProfiles(profileId: Long): Long {
            useRealm {
                transaction {
                    val familyUser = FamilyUserModel.findById(this, profileId)
                    val patient = PatientModel.findById<PatientModel>(this, profileId)
                    if (familyUser != null && patient != null) {
                        familyUser.isFrozen = true
                        patient.frozen = true
                        insertOrUpdate(this, familyUser)
                        insertOrUpdate(this, patient)
                    }
                }
            }
            return profileId
        }

        /**
         * Same both-or-nothing rule as freezeRelatedProfiles, with the flags set back to false.
         */
        private fun clearFrozenFlags(profileId: Long) {
            useRealm {
                transaction {
                    val familyUser = FamilyUserModel.findById(this, profileId)
                    val patient = PatientModel.findById<PatientModel>(this, profileId)
                    if (familyUser != null && patient != null) {
                        familyUser.isFrozen = false
                        patient.frozen = false
                        insertOrUpdate(this, familyUser)
                        insertOrUpdate(this, patient)
                    }
                }
            }
        }

        /**
         * Clearing and inserting share one transaction, so either the whole list replaces the
         * stored rows or, on failure, the old rows remain; an empty list leaves no rows.
         */
        private fun replaceAllowedByMeUsers(users: List<AllowedByMeUserModel>) {
            useRealm {
                transaction {
                    AllowedByMeUserModel.clear(this)
                    users.forEach { insertOrUpdate(this, it) }
                }
            }
        }

        /**
         * A missing row is a no-op because of the safe call.
         */
        private fun deleteAllowedByMe(id: Long) {
            useRealm {
                transaction {
                    AllowedByMeUserModel.findById(this, id)
                        ?.deleteFromRealm()
                }
            }
        }

        private fun saveAllowedByMe(model: AllowedByMeUserModel) {
            useRealm {
                transaction {
                    insertOrUpdate(this, model)
                }
            }
        }

        /**
         * The response is ignored. For the FamilyUserModel with this relationId the move-request
         * flag is cleared, and otherProfileRelationsCount drops by one only when positive: 3
         * becomes 2, while 0 or null stay as they are. With no matching row nothing is written.
         */
        private fun clearMoveRequest(relationId: Long, response: Any) {
            useRealm {
                transaction {
                    FamilyUserModel.findByRelationId(this, relationId)?.run {
                        hasAccountProfileMoveRequest = false
                        if (otherProfileRelationsCount != null && (otherProfileRelationsCount ?: 0) > 0) {
                            otherProfileRelationsCount = (otherProfileRelationsCount ?: 1) - 1
                        }
                        insertOrUpdate(this@transaction, this)
                    }
                }
            }
        }

        /**
         * Throws RxException(-1) when no AllowedByMeUserModel has this id, which cancels the
         * transaction. The when sets only the first non-null level's flag, in the order medical,
         * finances, loyalty, medicaments, chat, events, doctors and clinics. For example, if
         * finances and chat are both given, only finances is marked.
         */
        private fun applyAccessInProgress(
            relationId: Long,
            medicalDataAccessLevel: String?,
            financesAccessLevel: String?,
            loyaltyAccessLevel: String?,
            medicamentsAccessLevel: String?,
            chatAccessLevel: String?,
            eventsAccessLevel: String?,
            doctorsAndClinicsAccessLevel: String?
        ) {
            useRealm {
                transaction {
                    (AllowedByMeUserModel.findById(this, relationId) ?: throw RxException(-1)).run {
                        when {
                            medicalDataAccessLevel != null -> medicalDataAccessInProgress = true
                            financesAccessLevel != null -> financesAccessInProgress = true
                            loyaltyAccessLevel != null -> loyaltyAccessInProgress = true
                            medicamentsAccessLevel != null -> medicamentsAccessInProgress = true
                            chatAccessLevel != null -> chatsAccessInProgress = true
                            eventsAccessLevel != null -> eventsAccessInProgress = true
                            doctorsAndClinicsAccessLevel != null -> doctorsAndClinicsAccessInProgress = true
                        }
                        insertOrUpdate(this@transaction, this)
                    }
                }
            }
        }

        /**
         * Uses the same when order as applyAccessInProgress, so it clears exactly the flag that
         * was set and stores only that one level; a missing row is skipped silently here.
         */
        private fun applyAccessLevels(
            relationId: Long,
            medicalDataAccessLevel: String?,
            financesAccessLevel: String?,
            loyaltyAccessLevel: String?,
            medicamentsAccessLevel: String?,
            chatAccessLevel: String?,
            eventsAccessLevel: String?,
            doctorsAndClinicsAccessLevel: String?
        ) {
            useRealm {
                transaction {
                    AllowedByMeUserModel.findById(this, relationId)?.apply {
                        when {
                            medicalDataAccessLevel != null -> {
                                medicalDataAccessInProgress = false
                                this.medicalDataAccessLevel = medicalDataAccessLevel
                            }
                            financesAccessLevel != null -> {
                                financesAccessInProgress = false
                                this.financesAccessLevel = financesAccessLevel
                            }
                            loyaltyAccessLevel != null -> {
                                loyaltyAccessInProgress = false
                                this.loyaltyAccessLevel = loyaltyAccessLevel
                            }
                            medicamentsAccessLevel != null -> {
                                medicamentsAccessInProgress = false
                                this.medicamentsAccessLevel = medicamentsAccessLevel
                            }
                            chatAccessLevel != null -> {
                                chatsAccessInProgress = false
                                this.chatAccessLevel = chatAccessLevel
                            }
                            eventsAccessLevel != null -> {
                                eventsAccessInProgress = false
                                this.eventsAccessLevel = eventsAccessLevel
                            }
                            doctorsAndClinicsAccessLevel != null -> {
                                doctorsAndClinicsAccessInProgress = false
                                this.doctorsAndClinicsAccessLevel = doctorsAndClinicsAccessLevel
                            }
                        }
                        insertOrUpdate(this@transaction, this)
                    }
                }
            }
        }

    }

}

/**
 * Opens the instance from f1_2.b() for just this block; use closes it afterwards even when the
 * block throws.
 */
private inline fun useRealm(block: u0_2.() -> Unit) {
    f1_2.b().use { realm -> realm.block() }
}

// Commits when the block succeeds; otherwise cancels an open transaction and rethrows.
private inline fun u0_2.transaction(block: u0_2.() -> Unit) {
    beginTransaction()
    try {
        block()
        commitTransaction()
    } catch (error: Throwable) {
        if (isInTransaction) {
            cancelTransaction()
        }
        // Rethrowing after the cancel lets the error reach the Flowable, for example the
        // RxException from applyAccessInProgress.
        throw error
    }
}
