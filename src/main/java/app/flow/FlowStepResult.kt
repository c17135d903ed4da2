package app.flow

sealed interface FlowStepResult {

    /**
     * A step still to run, with the outputs gathered so far.
     */
    data class PendingStep<out Output: StepOutput>(
        val step: FlowStep<Output>,
        val stepOutputsRegistry: FlowStepOutputsRegistry
    ): FlowStepResult

    sealed interface FlowStepOutcome: FlowStepResult {

        data class Error(val cause: Throwable): FlowStepOutcome


        /**
         * Ends the loop: the user must act on this step with this input.
         */
        data class UserHandleRequired<Input: StepInput, Output: StepOutput>
            (
                val step: FlowStep<Output>,
                val stepInput: Input,
                val stepOutputsRegistry: FlowStepOutputsRegistry
            ): FlowStepOutcome
    }
}
