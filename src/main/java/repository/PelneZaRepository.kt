/*
 * Keeps dental checkups in step between the server and the local Realm cache, each overriding
 * method returning a Flowable wrapped by FlowableAdapter.adapt. Loading zips five server calls
 * into one details model, then rewrites the checkup and its teeth in a single transaction before
 * emitting the id. Adding and updating first resolve tooth ids through loadToothIds, which creates
 * new teeth on the server via getTooth, then send the checkup, cache the server's response and
 * link it to its medical record. Removing deletes on the server first and clears the cache only
 * after that call completes.
 */
package repository

import app.analytics.PreviousScreen
import app.analytics.ScreenMapper
import core.FlowableAdapter
import io.reactivex.Flowable
import io.realm.f1_2
import io.realm.RealmList
import me.ondoc.data.models.PelneZaModel
import me.ondoc.data.models.DigitalSignatureModel
import me.ondoc.data.models.GarneZoRecordModel
import me.ondoc.data.models.MedRecordType
import me.ondoc.data.models.MkbModel
import me.ondoc.data.models.ToothModel
import me.ondoc.data.models.ToothType
import me.ondoc.data.models.local.LocalPelneZaModel
import me.ondoc.data.models.local.LocalMkbModel
import me.ondoc.data.models.local.LocalToothModel
import me.ondoc.patient.data.PatientEndpoints
import storage.DentalCheckupRealmHelper
import storage.ToothRealmHelper

/**
 * Uses PatientEndpoints for every network call; cache writes go through the helper objects and the
 * models' own finders.
 */
class PelneZaRepository(private val endpoints: PatientEndpoints) : PelneZaRepository2 {

    /**
     * checkupId keys the server details, the diagnosis, the signature and the cached teeth, while
     * medRecordId keys the linked record and the access rights; previousScreen, when given, is
     * mapped to the source value sent with the details request.
     */
    override fun loadPelneZa(
        checkupId: Long,
        medRecordId: Long,
        previousScreen: PreviousScreen?
    ): Flowable<Long> {
        // Zip waits for one item from each of the five sources and emits once with all of them. An
        // error from any source except the signature fails the whole load, and an empty diagnosis
        // result is replaced by an empty MkbModel so the zip can still fire.
        return FlowableAdapter.adapt(
            Flowable.zip(
                endpoints
                    .getPelneZaDetails(
                        pelneZaId = checkupId,
                        source = previousScreen?.let { ScreenMapper.map(it) }
                    )
                    .toFlowable(),
                MedRecordHelper.loadRecord(
                    recordId = medRecordId,
                    endpoints = endpoints
                ),
                endpoints
                    .getMedRecordMkb(
                        type = MedRecordType.DENTAL_CHECKUP.toType(),
                        typeId = checkupId
                    )
                    .defaultIfEmpty(MkbModel())
                    .toFlowable(),
                endpoints
                    .getDigitalSignature(MedRecordType.DENTAL_CHECKUP.toType(), checkupId)
                    .toFlowable()
                    .onErrorReturnItem(DigitalSignatureModel()),
                endpoints
                    .getMedAccessRights(medRecordId)
                    .toFlowable(),
                { details, connections, mkb, signature, access ->
                    val realmConnections = RealmList<GarneZoRecordModel>()
                    // apply returns details itself, so the zipped item is the server's details
                    // model filled in with the other four results.
                    details.apply {
                        // link digital signature
                        if (signature.id > 0) {
                            // A signature is linked only when its id is positive; otherwise the
                            // field keeps what the details response set.
                            this.digitalSignature = signature
                        }
                        // link diagnosis
                        this.mkb = mkb
                        // write down the connections
                        connections.forEach { realmConnections.add(it) }
                        // The access model gets medRecordId as its id, so the stored rights are
                        // keyed by the medical record and not by the checkup.
                        this.connections = realmConnections
                        // set access info
                        this.access = access.apply { id = medRecordId }
                    }
                }
            )
                .doOnNext { pelneZaDetails ->
                    // transaction to save data to realm
                    f1_2.b().use { realm ->
                        realm.beginTransaction()
                        // Old teeth of this checkup are deleted first so teeth no longer in the
                        // response do not stay in the cache next to the new set.
                        try {
                            // remove teeth before
                            ToothModel.findAll(
                                realm = realm,
                                relationId = pelneZaDetails.id,
                                relationType = ToothType.DENTAL_CHECKUP
                            ).deleteAllFromRealm()

                            // saveToRealm returns the stored model, and the teeth list is assigned
                            // on that returned instance.
                            val savedModel = DentalCheckupRealmHelper.saveToRealm(
                                realm = realm,
                                model = pelneZaDetails
                            )
                            savedModel.teeth = RealmList<ToothModel>().apply {
                                // When the response has no teeth, the list stays empty, so the
                                // cached checkup ends with no teeth.
                                pelneZaDetails.teeth?.forEach {
                                    add(
                                        ToothRealmHelper.saveTooth(
                                            realm = realm,
                                            recordId = pelneZaDetails.id,
                                            tooth = it
                                        )
                                    )
                                }
                            }
                            realm.commitTransaction()
                        } catch (e: Throwable) {
                            // Any failure rolls back the open transaction, which also undoes the
                            // tooth deletion above; rethrowing lets doOnNext pass the error to the
                            // subscriber instead of the id.
                            if (realm.isInTransaction) {
                                realm.cancelTransaction()
                            }
                            throw e
                        }
                    }
                    // Files are handled only after the commit and after use has closed the
                    // instance; each file in the response is passed to deleteFile.
                    pelneZaDetails.files?.let { list ->
                        list.forEach { DentalCheckupRealmHelper.deleteFile(it) }
                    }
                }
                .map {
                    // Only the checkup id is emitted; the details themselves stay in the cache.
                    it.id
                }
        )
    }

    /**
     * doOnComplete runs only when the server call completes, so a failed removal leaves the cached
     * checkup and its teeth untouched.
     */
    override fun removePelneZa(checkupId: Long): Flowable<Unit> {
        return FlowableAdapter.adapt(
            endpoints
                .removePelneZa(checkupId)
                .toFlowable()
                // remove from the local cache
                .doOnComplete {
                    f1_2.b().use { realm ->
                        realm.beginTransaction()
                        // Teeth are looked up by their relation and deleted separately, before the
                        // checkup itself.
                        try {
                            // remove teeth before
                            ToothModel.findAll(
                                realm = realm,
                                relationId = checkupId,
                                relationType = ToothType.DENTAL_CHECKUP
                            ).deleteAllFromRealm()

                            // A checkup that is not in the cache is skipped by the safe call, and
                            // the transaction still commits the tooth deletion.
                            PelneZaModel
                                .findById(
                                    realm = realm,
                                    id = checkupId
                                )
                                ?.let {
                                    it.additionalInfo?.clear()
                                    it.deleteFromRealm()
                                }
                            realm.commitTransaction()
                        } catch (e: Throwable) {
                            // Same rollback and rethrow as in loadPelneZa, so a partial cache
                            // deletion is never committed.
                            if (realm.isInTransaction) {
                                realm.cancelTransaction()
                            }
                            throw e
                        }
                    }
                }
                .map { }
        )
    }

    /**
     * Steps run in order: resolve tooth ids, send the checkup, cache the response, then link the
     * diagnosis and connections to the record using the id and medicalRecordId from the response.
     * A failure at any step stops the later ones, so a failed tooth creation means no checkup is
     * sent.
     */
    override fun addPelneZa(pelneZa: LocalPelneZaModel, mkbModel: LocalMkbModel, connections: List<Long>): Flowable<Unit> {
        return FlowableAdapter.adapt(
            loadToothIds(this, pelneZa.teeth)
                // send dental checkup to the server
                .flatMap {
                    // toRequestModel receives the list of resolved tooth ids, new and existing.
                    endpoints
                            .addPelneZa(pelneZa.toRequestModel(it))
                            .toFlowable()
                }
                // saving dental checkup to local database
                .doOnNext { pelneZa ->
                    f1_2.b().use { realm ->
                        realm.beginTransaction()
                        try {
                            // Here pelneZa is the server response from the flatMap above,
                            // shadowing the method parameter, so the cache gets the ids the server
                            // returned.
                            val savedModel = DentalCheckupRealmHelper.saveToRealm(
                                    realm = realm,
                                    model = pelneZa
                            )
                            // No teeth are deleted beforehand, unlike the update path; each
                            // returned tooth is stored under the response's id.
                            savedModel.teeth = RealmList<ToothModel>().apply {
                                pelneZa.teeth?.forEach {
                                    add(
                                        ToothRealmHelper.saveTooth(
                                                realm = realm,
                                                recordId = pelneZa.id,
                                                tooth = it
                                        )
                                    )
                                }
                            }
                            realm.commitTransaction()
                        } catch (e: Throwable) {
                            // Rolls back the open transaction and rethrows, so the linking step
                            // never runs after a failed save.
                            if (realm.isInTransaction) {
                                realm.cancelTransaction()
                            }
                            throw e
                        }
                    }
                }
                .flatMap { medicalData ->
                    MedRecordHelper.linkRecord(
                            mkb = mkbModel,
                            recordType = MedRecordType.DENTAL_CHECKUP,
                            typeId = medicalData.id,
                            medRecordId = medicalData.medicalRecordId,
                            connections = connections,
                            endpoints = endpoints
                    )
                }
                .map { }
        )
    }

    /**
     * Same flow as addPelneZa, but stored teeth of the checkup are deleted before the
     * response is saved.
     */
    override fun updatePelneZa(checkupId: Long, pelneZa: LocalPelneZaModel, mkbModel: LocalMkbModel, connections: List<Long>): Flowable<Unit> {
        // The server request is addressed by checkupId, while the cache work below uses the id
        // from the response.
        return FlowableAdapter.adapt(
            loadToothIds(this, pelneZa.teeth)
                .flatMap { teethIds ->
                    endpoints
                            .updatePelneZa(checkupId, pelneZa.toRequestModel(teethIds))
                            .toFlowable()
                }
                .doOnNext { pelneZa ->
                    f1_2.b().use { realm ->
                        realm.beginTransaction()
                        try {
                            // remove teeth before
                            ToothModel.findAll(
                                    realm = realm,
                                    relationId = pelneZa.id,
                                    relationType = ToothType.DENTAL_CHECKUP
                            ).deleteAllFromRealm()

                            // save dental checkup
                            val savedModel = DentalCheckupRealmHelper.saveToRealm(
                                    realm = realm,
                                    model = pelneZa
                            )
                            // save changed teeth
                            savedModel.teeth = RealmList<ToothModel>().apply {
                                // pelneZa is again the server response, not the local argument, so
                                // the teeth saved are the ones the server returned.
                                pelneZa.teeth?.forEach {
                                    add(
                                        ToothRealmHelper.saveTooth(
                                                realm = realm,
                                                recordId = pelneZa.id,
                                                tooth = it
                                        )
                                    )
                                }
                            }
                            realm.commitTransaction()
                        } catch (e: Throwable) {
                            // Rolls back, restoring the deleted teeth, and rethrows so linking is
                            // skipped.
                            if (realm.isInTransaction) {
                                realm.cancelTransaction()
                            }
                            throw e
                        }
                    }
                }
                .flatMap { medicalData ->
                    MedRecordHelper.linkRecord(
                            mkb = mkbModel,
                            recordType = MedRecordType.DENTAL_CHECKUP,
                            typeId = medicalData.id,
                            medRecordId = medicalData.medicalRecordId,
                            connections = connections,
                            endpoints = endpoints
                    )
                }
                .map { }
        )
    }

    /**
     * Creates a tooth through the addTooth endpoint and emits the server's model; loadToothIds
     * calls it once for each new tooth.
     */
    override fun getTooth(toothNumber: Long, toothState: String?, beforeTreatment: String?, afterTreatment: String?): Flowable<ToothModel> {
        return FlowableAdapter.adapt(
            endpoints
                .addTooth(toothState, toothNumber, beforeTreatment, afterTreatment)
                .toFlowable()
        )
    }

    /**
     * Teeth with id -1 are created on the server first; every other id, including 0, is kept as
     * given. Null teeth make both halves empty, so an empty list is emitted.
     */
    fun loadToothIds(repository: PelneZaRepository2, teeth: List<LocalToothModel>?): Flowable<List<Long>> {
        // The first source emits one list of created teeth and the second one list of kept teeth;
        // zip pairs them into a single emission, and a failed creation fails the whole result.
        return Flowable.zip(
                Flowable
                        .fromIterable(teeth ?: emptyList())
                        // teeth without an id are created on the server first
                        .filter { it.id == -1L }
                        .flatMap {
                            repository.getTooth(
                                    toothNumber = it.number,
                                    toothState = it.state,
                                    beforeTreatment = it.beforeTreatment,
                                    afterTreatment = it.afterTreatment
                            )
                        }
                        .map { LocalToothModel.from(it) }
                        .toList()
                        .toFlowable(),
                Flowable
                        .fromIterable(teeth ?: emptyList())
                        .filter { it.id != -1L }
                        .toList()
                        .toFlowable(),
                { newTeeth, existing ->
                    newTeeth.addAll(existing)
                    // Created teeth come first, then existing ones. For input ids [-1, 42, -1]
                    // with server ids 100 and 101, the result is [100, 101, 42] or [101, 100, 42],
                    // since flatMap emits in the order the server answers.
                    newTeeth.map { it.id }
                }
        )
    }

}
