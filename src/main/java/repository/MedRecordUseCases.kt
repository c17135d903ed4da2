package repository

import app.analytics.PreviousScreen
import io.reactivex.Flowable
import io.reactivex.Single
import io.realm.Realm
import io.realm.RealmObject
import me.ondoc.data.models.GarneZoRecordModel
import me.ondoc.data.models.MedRecordType
import me.ondoc.patient.data.MedicalCardEndpoints
import org.koin.mp.KoinPlatform

/** The use cases of a medical card record's details (part of [AppRouter]). */
interface MedRecordUseCases {

    /**
     * Fetches the record [medicalRecordId] of the list (the data [medicalDataId]) into the local
     * store, by its kind; gives the data's id once it is there.
     */
    fun getRecord(medicalDataId: Long, medicalRecordId: Long, previousScreen: PreviousScreen?): Flowable<Long> =
        MedRecordRepository(KoinPlatform.getKoin().get()).fetch(medicalDataId, medicalRecordId)
}

class MedRecordRepository(private val endpoints: MedicalCardEndpoints) {

    fun fetch(medicalDataId: Long, medicalRecordId: Long): Flowable<Long> {
        val type = Realm.getDefaultInstance().use { realm -> GarneZoRecordModel.findById(realm, medicalRecordId)?.type }
        val details: Single<out RealmObject> = when (MedRecordType.fromServerType(type)) {
            MedRecordType.CONSULTATION -> endpoints.getConsultation(medicalDataId)
            MedRecordType.EXAMINATION -> endpoints.getExamination(medicalDataId)
            else -> return Flowable.error(IllegalArgumentException("No details of a record of type $type"))
        }
        return details.map { model ->
            Realm.getDefaultInstance().use { realm -> realm.executeTransaction { it.copyToRealmOrUpdate(model) } }
            medicalDataId
        }.toFlowable()
    }
}
