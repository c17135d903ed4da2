package repository

import io.reactivex.Flowable

/** Sends the patient's review of a clinic. */
interface SendClinicReviewType {
    fun sendClinicReview(clinicId: Long, timeMark: Int, politenessMark: Int, comfortMark: Int, isRecommend: Boolean, comment: String?): Flowable<Unit>
}
