package doctorsearch

/** The found doctor as the doctor schedule names it. */
typealias DoctorModel2 = doctors.DoctorModel

/** The found doctor's name as the card shows it. */
fun fullNameOf(doctor: doctors.DoctorModel.Doctor): String = doctor.name
