package emc

/** The last visit's clinic or doctor (visit.ClinicOrDoctor) under the names the health screen's UI event reducer gives them. */
object ClinicOrDoctor {
    typealias Clinic = visit.ClinicOrDoctor.Clinic

    typealias Doctor = visit.ClinicOrDoctor.Doctor
}
