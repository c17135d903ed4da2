package app.doctor

interface DoctorIdAware {

    /**
     * Hands the doctor id to an implementer as a Long.
     */
    fun setDoctorId(doctorId: Long)
}
