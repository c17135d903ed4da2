package clinic

/** Takes the clinic a screen's requests are about. */
interface ClinicIdReceiver {
    fun setClinicId(clinicId: Long)
}
