/*
 * Store action for a click on the retry control.
 */
package doctorreview.state

object OnRetryClicked: DoctorReviewStore.Action
