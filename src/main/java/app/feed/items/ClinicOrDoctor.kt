package app.feed.items

/** The last visit's clinic or doctor (visit.ClinicOrDoctor) under the names the health screen's load gives them. */
object ClinicOrDoctor {
    typealias Clinic = visit.ClinicOrDoctor.Clinic

    typealias Doctor = visit.ClinicOrDoctor.Doctor
}
