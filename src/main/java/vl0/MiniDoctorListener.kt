package vl0

/** Taps on a doctor's row. */
interface MiniDoctorListener {

    fun onDoctorClick(doctorId: Long)
}
