package clinicscope

/** A presenter that works on one clinic, told which. */
interface ClinicIdAware {
    fun setClinicId(clinicId: Long)
}
