package doctormapping

import android.os.Parcelable
import doctor.mapper.DoctorMapper
import doctors.Doctor
import doctors.DoctorCatalog
import java.util.Locale
import me.ondoc.data.models.NameFormat

/**
 * A doctor of the second opinion's doctor step as the picker shows them; the server gives the
 * doctor's name whole, so every [nameFormat] shows it as it is.
 */
fun Parcelable.toDoctorInfo(apiBaseUrl: String, locale: Locale, @Suppress("UNUSED_PARAMETER") nameFormat: NameFormat): DoctorCatalog.DoctorCatalogEntry.DoctorInfo =
    DoctorMapper.toDoctorInfo(this as Doctor, apiBaseUrl, locale)
