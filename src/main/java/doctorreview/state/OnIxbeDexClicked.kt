/*
 * Store action for a click on the IxbeDex element.
 */
package doctorreview.state

object OnIxbeDexClicked: DoctorReviewStore.Action
