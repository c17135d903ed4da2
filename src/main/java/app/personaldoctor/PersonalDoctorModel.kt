package app.personaldoctor

/** The patient's personal doctor, as the health screen's load reads it (LoadPersonalDoctor). */
typealias PersonalDoctorModel = doctor.PersonalDoctor
