package repository

import io.reactivex.Flowable
import me.ondoc.patient.data.ReviewsEndpoints
import org.koin.mp.KoinPlatform

/** The use cases of the clinic reviews (part of [AppRouter]). */
interface ReviewUseCases {

    /** Sends the signed-in patient's review of [clinicId]: three marks, a recommendation, a comment. */
    fun sendReview(
        clinicId: Long,
        timeMark: Int,
        politenessMark: Int,
        comfortMark: Int,
        isRecommend: Boolean,
        comment: String?
    ): Flowable<Unit> = ClinicReviewRepository(KoinPlatform.getKoin().get())
        .sendClinicReview(clinicId, timeMark, politenessMark, comfortMark, isRecommend, comment)
}

/** Sends clinic reviews to the server. */
class ClinicReviewRepository(private val endpoints: ReviewsEndpoints) {

    fun sendClinicReview(
        clinicId: Long,
        timeMark: Int,
        politenessMark: Int,
        comfortMark: Int,
        isRecommend: Boolean,
        comment: String?
    ): Flowable<Unit> = endpoints.sendClinicReview(clinicId, timeMark, politenessMark, comfortMark, isRecommend, comment)
        .toSingleDefault(Unit).toFlowable()
}
