package app.flow

/** The registry of step outputs under the name the flow screens use. */
typealias StepOutputsRegistry = FlowStepOutputsRegistry
