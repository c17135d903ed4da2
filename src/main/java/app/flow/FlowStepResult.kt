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

        /** The name the step handlers give [Error] and [UserHandleRequired]. */
        typealias ErrorOutcome = Error
        typealias UserHandleRequiredOutcome<Input, Output> = UserHandleRequired<Input, Output>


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

    /** The outcomes under the names the step handlers import them by. */
    object Outcome {
        typealias ErrorOutcome = FlowStepOutcome.Error
        typealias UserHandleRequiredOutcome<Input, Output> = FlowStepOutcome.UserHandleRequired<Input, Output>
    }
}
