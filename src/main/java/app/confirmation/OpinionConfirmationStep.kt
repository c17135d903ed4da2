package app.confirmation

/** What is left to confirm, under the name the booking handlers import. */
typealias OpinionConfirmationStep = steps.OpinionConfirmationStep
