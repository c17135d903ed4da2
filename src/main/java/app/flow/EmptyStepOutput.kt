/*
 * A parcelable step output with no data, for steps that produce none.
 */
package app.flow

import kotlinx.parcelize.Parcelize

@Parcelize
object EmptyStepOutput: StepOutput
