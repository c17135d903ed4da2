package yy

import interactor.CallbackRequestInteractor.NextStep

/** What the callback's next step asks of the patient's phone, under the time step's names. */
object PhoneEditResult {
    object Outcome {
        /** No phone to be called on: the patient gives one. */
        typealias Edit = NextStep.Found

        /** A phone to be called on: the request goes. */
        typealias Confirm = NextStep.Failure

        /** No patient profile: its owner must verify first. */
        typealias Verify = NextStep.NotAvailable
    }
}
