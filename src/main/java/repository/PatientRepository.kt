package repository

import android.content.ContentResolver
import app.family.PatientVerificationRepository
import io.reactivex.Flowable
import io.realm.Realm
import java.io.File
import me.ondoc.data.models.PatientModel
import me.ondoc.data.models.local.LocalPatientUserModel
import me.ondoc.patient.data.PatientEndpoints
import org.koin.mp.KoinPlatform
import retrofit2.Retrofit
import session.UserIdProvider
import verification.PatientVerification

/**
 * The signed-in patient: loaded from the server into the local store (given by id), edited,
 * verified; the promo codes and the verification go through [PromoCodeRepositoryImpl].
 */
class PatientRepository(
    private val endpoints: PatientEndpoints,
    private val patientInteractor: PatientVerificationRepository,
) {
    private val promoCodes by lazy {
        KoinPlatform.getKoin().let {
            PromoCodeRepositoryImpl(it.get<Retrofit>().create(PromoCodeEndpoints::class.java), endpoints, it.get<UserIdProvider>())
        }
    }

    fun getPatient(): Flowable<PatientModel> = endpoints.getCurrentUser().map { keep(it) }.toFlowable()

    fun getUserProfile(): Flowable<Long> = getPatient().map { it.id }

    fun getPatientId(): Flowable<Long> = getUserProfile()

    /** The profile's fields as edited; the avatar's file stays where the picker left it. */
    fun updatePatientUser(userId: Long, user: LocalPatientUserModel, targetDir: File, contentResolver: ContentResolver): Flowable<Long> =
        endpoints.updatePatient(userId, user.name, user.surname, user.patronymic, user.birthday, user.sex)
            .map { keep(it).id }.toFlowable()

    fun verifyPatient(patientVerification: PatientVerification): Flowable<Long> = promoCodes.verifyPatient(patientVerification)

    fun getPromoCodes(): Flowable<String> = promoCodes.getPromoCodes()

    private fun keep(patient: PatientModel): PatientModel {
        Realm.getDefaultInstance().use { realm -> realm.executeTransaction { it.copyToRealmOrUpdate(patient) } }
        return patient
    }
}
