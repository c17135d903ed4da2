/*
 * Implements vaccination calls against PatientEndpoints, each passed through adapt().
 * addVaccinationToRecord zips the vaccination details, its digital signature and the med record's
 * access rights into one vaccination. It prepares that vaccination and its files, then emits the
 * id. Add, update and remove discard the response and emit Unit, and remove also deletes the local
 * Realm copy.
 */
package repository

import app.analytics.PreviousScreen
import app.analytics.ScreenMapper
import common.adapt
import io.reactivex.Flowable
import io.reactivex.functions.Function3
import io.realm.Realm
import me.ondoc.data.models.DigitalSignatureModel
import me.ondoc.data.models.MedRecordAccessModel
import me.ondoc.data.models.MedRecordType
import me.ondoc.data.models.VaccinationModel
import me.ondoc.data.models.local.LocalVaccinationModel
import me.ondoc.patient.data.PatientEndpoints
import storage.prepare

class VaccinationRepository(private val endpoints: PatientEndpoints) : VaccinationApi {

    override fun addVaccinationToRecord(vaccinationId: Long,
                                        medicalRecordId: Long,
                                        analyticsScreen: PreviousScreen?): Flowable<Long> =
            Flowable.zip(
                    endpoints.getVaccinationDetails(vaccinationId, analyticsScreen?.let(ScreenMapper::map)).toFlowable(),
                    endpoints.getDigitalSignature(MedRecordType.VACCINATION.toType(), vaccinationId).toFlowable().defaultIfEmpty(DigitalSignatureModel()),
                    endpoints.getMedAccessRights(medicalRecordId).toFlowable(),
                    Function3<VaccinationModel, DigitalSignatureModel, MedRecordAccessModel, VaccinationModel> { vaccinationModel, digitalSignatureModel, medRecordAccessModel ->
                        vaccinationModel.apply {
                            // A signature is attached only when its id is positive. Otherwise,
                            // including an empty fallback from defaultIfEmpty without a positive
                            // id, the field keeps its prior value.
                            if (digitalSignatureModel.id > 0) {
                                digitalSignature = digitalSignatureModel
                            }
                            // The access model is stamped with this med record id and prepared
                            // before it is attached to the vaccination.
                            medRecordAccessModel.id = medicalRecordId
                            medRecordAccessModel.prepare()

                            access = medRecordAccessModel
                        }
                    })
                    .doOnNext {
                        // prepare runs on the vaccination and on each of its files when files is
                        // non-null, before only the id is emitted.
                        it.prepare()
                        it.files?.forEach {
                            it.prepare()
                        }
                    }
                    .map { v ->
                        v.id
                    }
                    .adapt()

    override fun addVaccination(vaccination: LocalVaccinationModel): Flowable<Unit> =
            endpoints.addVaccination(vaccination.toRequestModel()).toFlowable()
                    .map {
                    }
                    .adapt()

    override fun updateVaccination(vaccinationId: Long, vaccination: LocalVaccinationModel): Flowable<Unit> =
            endpoints.updateVaccination(vaccinationId, vaccination.toRequestModel()).toFlowable()
                    .map {
                        // The updated model is prepared and its id taken, but the next map
                        // discards the id, so callers receive Unit.
                        it.prepare()
                        it.id
                    }
                    .map {
                    }
                    .adapt()

    override fun removeVaccination(vaccinationId: Long): Flowable<Unit> =
            endpoints.removeVaccination(vaccinationId).toFlowable()
                    .map {
                        Realm.getDefaultInstance().use { realm ->
                            realm.transacted {
                                // After the server removal emits, the local vaccination is deleted
                                // if it exists. A missing row is skipped by the safe call.
                                VaccinationModel.findById(realm, vaccinationId)?.deleteFromRealm()
                            }
                        }

                    }
                    .map {
                    }
                    .adapt()

}
