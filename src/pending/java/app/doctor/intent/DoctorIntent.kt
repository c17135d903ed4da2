package app.doctor.intent

import android.content.Intent
import doctordomain.DoctorCatalog
import doctordomain.DoctorImage
import doctordomain.ImageUri

internal fun Intent?.extractDoctorInfo(): DoctorCatalog {
    // A null intent yields DoctorCatalog.Empty rather than a DoctorInfo.
    return this?.run {
        val idWithName = getRequiredSerializableExtra<Pair<Long, Triple<String, String, String?>>>("extra::doctor_id")
        val specializations = getRequiredSerializableExtra<List<Pair<Long, String>>>("extra::specialization")
            .joinToString(", ") { it.second }
            .trim()
        val uri = getStringExtra("extra::image_uri")
        // Triple parts are joined as second, first, third; a null third leaves a trailing space
        // that the final trim removes, so ("Ann", "Lee", null) gives "Lee Ann".
        val name = listOf(
            idWithName.second.second.trim(),
            idWithName.second.first.trim(),
            (idWithName.second.third ?: "").trim(),
        )
            .joinToString(" ")
            .trim()

        DoctorCatalog.Content.DoctorInfo(
            id = idWithName.first,
            image = uri?.let { DoctorImage.Remote(ImageUri(it)) } ?: DoctorImage.None,
            name = name,
            specialization = specializations,
        )
    } ?: DoctorCatalog.Empty
}
