/*
 * Declares patient verification, which emits a Long, and fetching promo codes as strings.
 */
package repository

import io.reactivex.Flowable
import me.ondoc.core.rx.BaseRepository
import me.ondoc.patient.verification.PatientVerification

interface PromoCodeRepository: BaseRepository {
    fun verifyPatient(patientVerification: PatientVerification): Flowable<Long>

    fun getPromoCodes(): Flowable<String>
}
