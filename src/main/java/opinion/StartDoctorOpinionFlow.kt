package opinion

/** Starts the doctor opinion flow: the second opinion's own start. */
typealias StartDoctorOpinionFlow = booking.core.StartBelsaTraFlowUseCase
