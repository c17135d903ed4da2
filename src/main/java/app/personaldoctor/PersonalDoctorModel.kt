package app.personaldoctor

/** The patient's personal doctor, as the health screen's load reads it (LoadScreenDataStep9). */
typealias PersonalDoctorModel = doctor.PersonalDoctor
