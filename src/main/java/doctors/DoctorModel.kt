package doctors

/** A found doctor: names, the clinics the doctor sees patients in, the nearest free times. */
data class DoctorModel(
    val id: Long,
    val name: String,
    val specializations: List<String> = emptyList(),
    val clinicIds: List<Long> = emptyList(),
    val slots: List<Slot> = emptyList(),
) {
    /** A free time; [time] as the server gives it until formatted. */
    data class Slot(val time: String)
}
