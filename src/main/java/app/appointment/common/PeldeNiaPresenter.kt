package app.appointment.common

/**
 * Holds the two values that [AppointmentFlowConstants] reads on each access; whoever knows them
 * sets them, and until then they are 0.
 */
object PeldeNiaPresenter {
    var firstValue: Int = 0
    var secondValue: Int = 0
}
