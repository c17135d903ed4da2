package repository

import me.ondoc.patient.data.PatientEndpoints
import events.ClinicReviewedEventsDispatcher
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
    ): Flowable<Unit> = ClinicReviewRepository(KoinPlatform.getKoin().get<ReviewsEndpoints>(), KoinPlatform.getKoin().get())
        .sendClinicReview(clinicId, timeMark, politenessMark, comfortMark, isRecommend, comment)
}

/** Sends clinic reviews to the server and tells the screens that show the clinic (its profile). */
class ClinicReviewRepository(
    private val endpoints: ReviewsEndpoints,
    private val clinicReviewedEventsDispatcher: ClinicReviewedEventsDispatcher,
) {

    /** As the facade builds it: on the reviews' endpoints from the app's container. */
    constructor(endpoints: PatientEndpoints, clinicReviewedEventsDispatcher: ClinicReviewedEventsDispatcher) :
        this(KoinPlatform.getKoin().get<ReviewsEndpoints>(), clinicReviewedEventsDispatcher)

    fun sendClinicReview(
        clinicId: Long,
        timeMark: Int,
        politenessMark: Int,
        comfortMark: Int,
        isRecommend: Boolean,
        comment: String?
    ): Flowable<Unit> = endpoints.sendClinicReview(clinicId, timeMark, politenessMark, comfortMark, isRecommend, comment)
        .doOnComplete { clinicReviewedEventsDispatcher.onClinicReviewed(clinicId) }
        .toSingleDefault(Unit).toFlowable()
}
