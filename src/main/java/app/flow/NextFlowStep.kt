/*
 * Parcelable bundle pairing the next step with its typed input and a FlowStepOutputsRegistry, so
 * all three are parcelled together.
 */
package app.flow

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class NextFlowStep<
    Input : StepInput,
    Output : StepOutput,
    Step : FlowStep<Output>
    >(
    val nextStep: Step,
    val nextStepInput: Input,
    val stepOutputsRegistry: FlowStepOutputsRegistry,
) : Parcelable
