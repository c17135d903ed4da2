package repository

import io.reactivex.Flowable
import io.reactivex.Single
import io.realm.Realm
import me.ondoc.data.models.VaccinationModel
import me.ondoc.data.models.local.LocalVaccinationModel
import me.ondoc.patient.data.MedicalCardEndpoints
import org.koin.mp.KoinPlatform

/** The use cases of the medical card's vaccinations (part of [AppRouter]). */
interface VaccinationUseCases {

    fun saveVaccination(vaccination: LocalVaccinationModel): Flowable<Unit> = vaccinations().saveVaccination(vaccination)

    fun updateVaccination(vaccinationId: Long, vaccination: LocalVaccinationModel): Flowable<Unit> =
        vaccinations().updateVaccination(vaccinationId, vaccination)

    fun deleteVaccination(vaccinationId: Long): Flowable<Unit> = vaccinations().deleteVaccination(vaccinationId)
}

private fun vaccinations() = VaccinationStore(KoinPlatform.getKoin().get())

/**
 * Sends the patient's vaccinations to the server and keeps what it answers in the local store,
 * where the screens read them; a deleted vaccination leaves the store too.
 */
class VaccinationStore(private val endpoints: MedicalCardEndpoints) {

    fun saveVaccination(vaccination: LocalVaccinationModel): Flowable<Unit> =
        endpoints.createVaccination(vaccination.toRequestModel()).keep()

    fun updateVaccination(vaccinationId: Long, vaccination: LocalVaccinationModel): Flowable<Unit> =
        endpoints.editVaccination(vaccinationId, vaccination.toRequestModel()).keep()

    fun deleteVaccination(vaccinationId: Long): Flowable<Unit> = endpoints.deleteVaccination(vaccinationId).andThen(Single.fromCallable {
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction { it.where(VaccinationModel::class.java).equalTo("id", vaccinationId).findAll().deleteAllFromRealm() }
        }
    }).toFlowable()

    private fun Single<VaccinationModel>.keep(): Flowable<Unit> = map { model ->
        Realm.getDefaultInstance().use { realm -> realm.executeTransaction { it.copyToRealmOrUpdate(model) } }
    }.toFlowable()
}

/** The vaccination as the server takes it. */
fun LocalVaccinationModel.toRequestModel(): Map<String, Any?> = mapOf(
    "name" to name, "date" to date, "clinicId" to clinicId, "clinicName" to clinicName,
    "doctorId" to doctorId, "doctorName" to doctorName, "doctorSurname" to doctorSurname,
    "doctorPatronymic" to doctorPatronymic, "intakesMultiplicity" to intakesMultiplicity,
    "intakes" to intakes.mapNotNull { it.time }, "fileIds" to files.map { it.id },
)
