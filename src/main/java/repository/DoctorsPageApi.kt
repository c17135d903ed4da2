package repository

import io.reactivex.Flowable
import tuples.ExtraPair

/** The pages of the patient's own doctors: each answers the count found and the count kept. */
interface DoctorsPageApi {
    fun loadDoctorsPage(totalOffset: Long, withOffset: Boolean, sortTypes: List<String>?): Flowable<ExtraPair<Long, Long>>
}
