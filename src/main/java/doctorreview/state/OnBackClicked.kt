/*
 * Store action for a back click on the review screen.
 */
package doctorreview.state

object OnBackClicked: DoctorReviewStore.Action
