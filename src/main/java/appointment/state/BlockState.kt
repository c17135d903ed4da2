package appointment.state

/** One block of an appointment's screen. */
interface BlockState
