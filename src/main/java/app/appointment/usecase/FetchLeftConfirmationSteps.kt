package app.appointment.usecase

/** What the patient still has to confirm before a booking: the same endpoint as the second opinion's. */
typealias FetchLeftConfirmationSteps = doctor.opinion.domain.FetchBelsaTraConfirmationStepsLeftUseCase
