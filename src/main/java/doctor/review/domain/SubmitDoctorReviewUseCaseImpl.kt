/*
 * Posts a doctor review to the server and, only if that call succeeds, dispatches a
 * ReviewSubmitted event and updates the local Realm cache. The cache update marks the doctor as no
 * longer reviewable and deletes the cached review. The request runs inside safeCall, but the
 * follow-up runs in also, outside it. So the returned Result reflects only the request, while an
 * error in the cache update is rethrown to the caller instead of being folded into that Result.
 */
package doctor.review.domain

import doctorprofile.DoctorProfileEvent
import doctorprofile.DoctorProfileEventsDispatcher
import io.realm.Realm
import me.ondoc.data.models.DoctorModel
import me.ondoc.data.models.ReviewModel
import me.ondoc.patient.data.ReviewsEndpoints
import usecase.BaseUseCase

internal class SubmitDoctorReviewUseCaseImpl(
    private val doctorProfileEventsDispatcher: DoctorProfileEventsDispatcher,
    private val reviewsEndpoints: ReviewsEndpoints
) : BaseUseCase(), SubmitDoctorReviewUseCase {

    override suspend operator fun invoke(
        doctorId: Long,
        clinicId: Long,
        attitudeMark: Int?,
        questionsMark: Int?,
        understandMark: Int?,
        isRecommend: Boolean?,
        comment: String?
    ): Result<Unit> {
        return safeCall {
            reviewsEndpoints.sendDoctorReview(
                doctorId,
                clinicId,
                attitudeMark,
                questionsMark,
                understandMark,
                isRecommend,
                // Blank comments are sent as null
                if (comment != null && !comment.isBlank()) comment else null
            )
        }.also {
            if (it.isSuccess) {
                doctorProfileEventsDispatcher.onEvent(DoctorProfileEvent.ReviewSubmitted(doctorId))

                // Update the local cache: the doctor can no longer be reviewed and the stored review is dropped
                Realm.getDefaultInstance().use { realm ->
                    try {
                        // Both edits share one transaction, so they commit together or not at all;
                        // a doctor or review missing from the cache is simply skipped.
                        realm.beginTransaction()
                        DoctorModel.findById(realm, doctorId)?.allowSendReview = false
                        // The review is looked up by the doctor id, so only the review stored
                        // under that id is removed.
                        ReviewModel.findById(realm, doctorId)?.let {
                            it.deleteFromRealm()
                        }
                        realm.commitTransaction()
                    } catch (e: Throwable) {
                        // beginTransaction itself may be what threw, so the transaction is
                        // cancelled only if one is open, then the original error is rethrown.
                        if (realm.isInTransaction) {
                            realm.cancelTransaction()
                        }
                        throw e
                    }
                }
            }
        }
    }
}
