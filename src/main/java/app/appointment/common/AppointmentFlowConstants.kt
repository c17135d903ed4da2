package app.appointment.common

@JvmInline
value class AppointmentFlowConstants(val value: Int) {

    /**
     * Both values are read from PeldeNiaPresenter on each access, never stored here.
     */
    companion object Delegates {

        val firstValue: Int
            get() = PeldeNiaPresenter.firstValue

        val secondValue: Int
            get() = PeldeNiaPresenter.secondValue
    }
}
