package insurance

/** The insurance program's screen: the patient's activated program, or the certificate's connection when there is none; the progress of finding out. */
interface InsuranceProgramListener {
    fun onProgramActivated(insuranceProgramId: Long)

    fun openProgramScreen()

    fun showProgress(isInProgress: Boolean, error: Throwable?)
}
