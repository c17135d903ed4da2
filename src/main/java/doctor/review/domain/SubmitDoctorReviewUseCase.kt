/*
 * Contract for posting a review of a doctor at a clinic, with optional marks, recommendation and
 * comment.
 */
package doctor.review.domain

interface SubmitDoctorReviewUseCase {
    suspend operator fun invoke(
        doctorId: Long,
        clinicId: Long,
        attitudeMark: Int?,
        questionsMark: Int?,
        understandMark: Int?,
        isRecommend: Boolean?,
        comment: String?,
    ): Result<Unit>
}
