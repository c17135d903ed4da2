package repository

import app.analytics.PreviousScreen
import io.reactivex.Flowable
import io.realm.Realm
import me.ondoc.patient.data.MedicalCardEndpoints
import org.koin.mp.KoinPlatform

/** The use cases of the medical card's dental checkups (part of [AppRouter]). */
interface PelneZaUseCases {

    /** Fetches the checkup [checkupId] with its teeth into the local store; gives its id once it is there. */
    fun loadPelneZa(checkupId: Long, medicalRecordId: Long, previousScreen: PreviousScreen?): Flowable<Long> =
        KoinPlatform.getKoin().get<MedicalCardEndpoints>().getPelneZa(checkupId).map { model ->
            Realm.getDefaultInstance().use { realm -> realm.executeTransaction { it.copyToRealmOrUpdate(model) } }
            checkupId
        }.toFlowable()
}
