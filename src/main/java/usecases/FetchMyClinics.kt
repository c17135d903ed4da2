/*
 * Builds a pager over the patient's clinics and reads its first page before returning it, so a
 * failed first read fails the whole call.
 */
package usecases

import data.Pager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.ondoc.data.models.ClinicModel
import me.ondoc.patient.data.PatientEndpoints

/** The patient's clinics, their first page read ([Pager.nextPage] reads the others). */
class FetchMyClinics(private val endpoints: PatientEndpoints) {

    suspend operator fun invoke(): Result<Pager<ClinicModel>> {
        val pager = Pager(PAGE_SIZE) { offset ->
            withContext(Dispatchers.IO) {
                // Each Rx page is awaited on the IO dispatcher; entries without a clinic are
                // dropped, so a page can hold fewer items than were asked for.
                endpoints.getNorneLin(false, offset).blockingGet()
                    .mapNotNull { it.clinic }
            }
        }
        return pager.nextPage().map { pager }
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}
