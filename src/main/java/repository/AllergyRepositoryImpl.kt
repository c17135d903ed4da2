/*
 * Keeps allergy records in sync between the patient endpoints and the local Realm store. Each
 * public method makes one endpoint call, turns its result into a Flowable, then writes or deletes
 * the local copy as a side step before asAdapter. The record lookup zips access rights with
 * allergy details, attaches one to the other, saves both with any files and emits the allergy id.
 * Create writes nothing locally.
 */
package repository

import app.analytics.PreviousScreen
import app.analytics.map
import io.reactivex.Flowable
import io.reactivex.functions.BiFunction
import io.realm.Realm
import me.ondoc.core.rx.asAdapter
import me.ondoc.data.models.AllergyModel
import me.ondoc.data.models.MedRecordAccessModel
import me.ondoc.data.models.local.LocalAllergyModel
import me.ondoc.patient.data.PatientEndpoints
import storage.DentalCheckupRealmHelper

class AllergyRepositoryImpl(val endpoints: PatientEndpoints) : AllergyRepository {
    /**
     * The local write happens inside map, and because saveAllergy returns Unit, Unit is also what
     * the stream emits.
     */
    override fun updateAllergy(allergyId: Long, allergy: LocalAllergyModel): Flowable<Unit> {
        return endpoints
                .updateAllergy(allergyId, allergy.toRequestModel())
                .toFlowable()
                .map(::saveAllergy)
                .asAdapter()
    }

    /**
     * zip waits for both requests, so an error in either one fails the lookup before anything is
     * saved.
     */
    override fun getAllergyRecordId(allergyId: Long, medRecordId: Long, previousScreen: PreviousScreen?): Flowable<Long> {
        return Flowable
                .zip(endpoints.getMedAccessRights(medRecordId).toFlowable(),
                        endpoints.getAllergyDetails(allergyId, previousScreen?.map()).toFlowable(),
                        BiFunction { access: MedRecordAccessModel, allergy: AllergyModel ->
                            // Access rights are stored under the medical record id and attached to the allergy
                            access.id = medRecordId
                            // The access model is saved on its own before it is attached, so it is
                            // stored under medRecordId even if the allergy save that follows
                            // fails.
                            DentalCheckupRealmHelper.saveToRealm(access)
                            allergy.access = access
                            allergy
                        })
                .doOnNext { saveAllergyWithFiles(it) }
                .map { it.id }
                .asAdapter()
    }

    /**
     * Local deletion runs in doOnComplete, so it happens only after the request finishes without
     * error. An error leaves the local row in place.
     */
    override fun deleteAllergy(allergyId: Long): Flowable<Unit> {
        return endpoints
                .removeAllergy(allergyId)
                .toFlowable()
                .doOnComplete { deleteAllergyLocally(allergyId) }
                .map { ignoreResult(it) }
                .asAdapter()
    }

    override fun createAllergy(allergy: LocalAllergyModel): Flowable<Unit> {
        return endpoints
                .addAllergy(allergy.toRequestModel())
                .toFlowable()
                .map(::unitFromAllergy)
                .asAdapter()
    }

    private fun unitFromAllergy(it: AllergyModel) = Unit

    /**
     * A null lookup deletes nothing, but the empty transaction still commits. The finally block
     * cancels only a transaction that an exception left open.
     */
    private fun deleteAllergyLocally(allergyId: Long) {
        Realm.getDefaultInstance().use {
            try {
                it.beginTransaction()
                AllergyModel.findById(it, allergyId)
                        ?.deleteFromRealm()
                it.commitTransaction()
            } finally {
                if (it.isInTransaction) {
                    it.cancelTransaction()
                }
            }
        }
    }

    private fun ignoreResult(it: Any) = Unit

    private fun saveAllergyWithFiles(allergyModel: AllergyModel) {
        DentalCheckupRealmHelper.saveToRealm(allergyModel)
        // If files is null, only the allergy itself is saved.
        allergyModel.files?.forEach {
            DentalCheckupRealmHelper.saveToRealm(it)
        }
    }

    private fun saveAllergy(allergy: AllergyModel) {
        DentalCheckupRealmHelper.saveToRealm(allergy)
    }
}
