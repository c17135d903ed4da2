/*
 * Rebuilds a doctor catalog entry from intent extras: an id with three name parts, a list of
 * specializations and an optional image URI. The two required extras go through
 * getRequiredSerializableExtra, so a non-null intent missing either one fails with
 * IllegalStateException instead of yielding an entry.
 */
package app.doctor.intent

import android.content.Intent
import clinic.ClinicAddress
import doctors.DoctorCatalog

internal fun Intent?.extractDoctorInfo(): DoctorCatalog {
    // A null intent yields DoctorCatalog's Unloaded entry rather than a DoctorInfo.
    return this?.run {
        val idWithName = getRequiredSerializableExtra<Pair<Long, Triple<String, String, String?>>>("extra::doctor_id")
        val specializations = getRequiredSerializableExtra<List<Pair<Long, String>>>("extra::specialization")
            .joinToString(", ") { it.second }
            .trim()
        val uri = getStringExtra("extra::image_uri")
        // The parts are joined in the order second, first, third, and a null third part is dropped
        // by the final trim; for example ("A", "B", null) gives "B A".
        val name = listOf(
            idWithName.second.second.trim(),
            idWithName.second.first.trim(),
            (idWithName.second.third ?: "").trim(),
        )
            .joinToString(" ")
            .trim()

        DoctorCatalog.DoctorCatalogEntry.DoctorInfo(
            id = idWithName.first,
            avatar = uri?.let { ClinicAddress.Known(it, null) } ?: ClinicAddress.NoGender,
            name = name,
            subtitle = specializations,
        )
    } ?: DoctorCatalog.DoctorCatalogEntry.Unloaded
}

/** The [key]'s Serializable extra as [T]; throws when the intent lacks it. */
@Suppress("DEPRECATION", "UNCHECKED_CAST")
internal fun <T> Intent.getRequiredSerializableExtra(key: String): T =
    checkNotNull(getSerializableExtra(key)) { "No required Serializable for key: $key in the intent: $this" } as T
