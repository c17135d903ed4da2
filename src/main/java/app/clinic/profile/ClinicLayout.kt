package app.clinic.profile

import androidx.compose.runtime.Composable
import app.doctor.profile.AvatarTitleSubtitleBlock
import app.doctor.profile.DoctorAvatar
import app.doctor.profile.Size
import clinic.ClinicAddress
import clinics.ClinicCard

/** How large a clinic's block is drawn. */
enum class ClinicLayoutSize { Small, Big }

/** A clinic's block: its logo, name and address (as a doctor's block is drawn). */
@Composable
fun ClinicLayout(clinic: ClinicCard.Details.Clinic, size: ClinicLayoutSize, onClick: (() -> Unit)?) {
    AvatarTitleSubtitleBlock(
        title = when (val name = clinic.name) {
            is ClinicCard.Name.Text -> name.text
        },
        subtitle = clinic.address,
        onClick = onClick,
        size = if (size == ClinicLayoutSize.Small) Size.Small else Size.Big,
        avatar = { modifier -> DoctorAvatar(clinic.logo?.let { ClinicAddress.Known(it, null) } ?: ClinicAddress.NoGender, modifier) },
    )
}
