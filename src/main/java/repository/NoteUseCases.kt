package repository

import app.analytics.PreviousScreen
import io.reactivex.Flowable
import io.reactivex.Single
import io.realm.Realm
import io.realm.RealmObject
import me.ondoc.patient.data.MedicalCardEndpoints
import org.koin.mp.KoinPlatform

/** The use cases of a medical card note's details (part of [AppRouter]). */
interface NoteUseCases {

    /** Fetches the patient's note [medicalDataId] into the local store; gives its id once it is there. */
    fun observePersonalNote(medicalDataId: Long, medicalRecordId: Long, previousScreen: PreviousScreen?): Flowable<Long> =
        keep(medicalDataId, KoinPlatform.getKoin().get<MedicalCardEndpoints>().getPersonalNote(medicalDataId))

    /** Fetches the clinic's note [medicalDataId] likewise. */
    fun observeClinicNote(medicalDataId: Long, medicalRecordId: Long, previousScreen: PreviousScreen?): Flowable<Long> =
        keep(medicalDataId, KoinPlatform.getKoin().get<MedicalCardEndpoints>().getClinicNote(medicalDataId))
}

private fun keep(id: Long, details: Single<out RealmObject>): Flowable<Long> = details.map { model ->
    Realm.getDefaultInstance().use { realm -> realm.executeTransaction { it.copyToRealmOrUpdate(model) } }
    id
}.toFlowable()
