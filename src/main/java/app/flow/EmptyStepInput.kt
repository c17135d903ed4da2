/*
 * A parcelable step input with no data, for steps that need none.
 */
package app.flow

import kotlinx.parcelize.Parcelize

@Parcelize
object EmptyStepInput : StepInput
