package visit

import clinic.ClinicModel2

/** The clinic or the doctor a visit was with; None when the server named neither. */
sealed class ClinicOrDoctor {
    data class Clinic(val clinic: ClinicModel2) : ClinicOrDoctor()

    data class Doctor(val doctor: clinic.Doctor) : ClinicOrDoctor()

    data object None : ClinicOrDoctor()
}
