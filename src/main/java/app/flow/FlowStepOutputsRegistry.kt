/*
 * Holds each finished step with its output, in the order added, as a parcelable value that later
 * steps read outputs from.
 */
package app.flow

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class FlowStepOutputsRegistry(
    val stepOutputs: List<FlowStepWithOutput<StepOutput>>
) : Parcelable {

    fun withOutputs(stepOutputs: List<FlowStepWithOutput<StepOutput>>): FlowStepOutputsRegistry =
        FlowStepOutputsRegistry(stepOutputs = stepOutputs)

    /**
     * The first entry whose step equals the given one wins, so a duplicate added later is never
     * found. This returns null when no entry matches.
     */
    fun <Output: StepOutput> findOutput(step: FlowStep<Output>): Output? =
        stepOutputs.firstOrNull { stepWithOutput ->
            stepWithOutput.step == step
        }?.output as? Output

    /**
     * Returns a new registry with the entry appended and leaves this one unchanged.
     */
    fun withStepOutput(newStepOutput: FlowStepWithOutput<StepOutput>): FlowStepOutputsRegistry =
        withOutputs(stepOutputs + newStepOutput)

    fun <Output: StepOutput> requireOutput(step: FlowStep<Output>): Output =
        checkNotNull(findOutput(step)) {
            "Unable to find step: $step, steps in container: ${stepOutputs.map { it.step }}"
        }

    companion object {
        val EMPTY = FlowStepOutputsRegistry(emptyList())
    }
}
