/*
 * Store action carrying the id of the picked clinic.
 */
package doctorreview.state

data class OnClinicSelected(
    val clinicId: Long,
): DoctorReviewStore.Action
