package repository

import common.ExtraPair
import io.reactivex.Flowable

/** The pages of the patient's own doctors. */
interface DoctorsPageRepositoryType {
    fun getMyDoctorsOverview(totalOffset: Long, withOffset: Boolean, sortTypes: List<String>?): Flowable<ExtraPair<Long, Long>>
}
