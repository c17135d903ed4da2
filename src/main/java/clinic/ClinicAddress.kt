package clinic

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import me.ondoc.data.models.HumanGender

/** A doctor's picture: a photo's [Known.url], or the placeholder for the doctor's gender. */
sealed interface ClinicAddress : Parcelable {
    @Parcelize
    data class Known(val url: String, val gender: HumanGender?) : ClinicAddress

    @Parcelize
    data object NoGender : ClinicAddress

    @Parcelize
    data object Female : ClinicAddress

    @Parcelize
    data object Male : ClinicAddress
}
