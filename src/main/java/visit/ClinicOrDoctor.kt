package visit

import app.catalog.card.CatalogCard
import doctors.DoctorCatalog

/** The clinic or the doctor a visit was with, as their catalog cards; None when the server named neither. */
sealed class ClinicOrDoctor {
    data class Clinic(val clinic: CatalogCard.Info.Clinic) : ClinicOrDoctor()

    data class Doctor(val doctor: DoctorCatalog.DoctorCatalogEntry.DoctorInfo) : ClinicOrDoctor()

    data object None : ClinicOrDoctor()
}
