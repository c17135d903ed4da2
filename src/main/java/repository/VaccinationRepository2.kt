/*
 * Declares adding, updating and removing vaccinations, each emitting Unit, plus linking a
 * vaccination to a medical record, which emits a Long.
 */
package repository

import app.analytics.PreviousScreen
import io.reactivex.Flowable
import me.ondoc.data.models.local.LocalVaccinationModel

interface VaccinationRepository2 {
    fun addVaccination(vaccination: LocalVaccinationModel): Flowable<Unit>
    fun updateVaccination(vaccinationId: Long, vaccination: LocalVaccinationModel): Flowable<Unit>
    fun removeVaccination(vaccinationId: Long): Flowable<Unit>
    fun addVaccinationToRecord(vaccinationId: Long, medicalRecordId: Long, analyticsScreen: PreviousScreen?): Flowable<Long>
}
