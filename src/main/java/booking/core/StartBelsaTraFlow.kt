package booking.core

/** The second opinion's start, as the appointment type screen names it. */
typealias StartBelsaTraFlow = StartBelsaTraFlowUseCase
