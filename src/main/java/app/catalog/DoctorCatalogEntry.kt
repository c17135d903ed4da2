package app.catalog

import clinic.ClinicAddress
import doctors.DoctorCatalog

/** A doctor of the catalog (doctors.DoctorCatalog.DoctorCatalogEntry) under the names the health screen's load gives it. */
object DoctorCatalogEntry {
    object Info {
        /** The doctor's card: [photo], the abbreviated [shortName] and the [specialization]s' text. */
        @Suppress("FunctionName", "UNUSED_PARAMETER")
        fun DoctorInfo(id: Long, photo: ClinicAddress, shortName: String, specialization: String, kind: DoctorSpecialityKind) =
            DoctorCatalog.DoctorCatalogEntry.DoctorInfo(id, photo, shortName, specialization)
    }
}
