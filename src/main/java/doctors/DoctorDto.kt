package doctors

/** A doctor the doctor picker lists, imported here under this package. */
typealias DoctorDto = schedule.DoctorDto

/** The doctor's name as the list shows it. */
fun DoctorDto.fullName(): String = name
