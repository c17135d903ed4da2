package clinicactions

/** What a screen's clinic block reports: a phone tapped, the clinic opened, the clinic chosen to call back. */
interface ClinicCallListener {
    fun onPhoneClick(phone: String)

    fun onClinicClick(clinicId: Long)

    fun onClinicSelected(clinicId: Long)
}
