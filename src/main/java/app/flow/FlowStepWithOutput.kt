/*
 * Pairs a finished step with the output it produced, as a parcelable entry of the outputs
 * registry.
 */
package app.flow

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class FlowStepWithOutput<out Output : StepOutput>(
    val step: FlowStep<Output>,
    val output: StepOutput
) : Parcelable {

    companion object
}
