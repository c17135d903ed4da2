/*
 * Shows a doctor's photo through Glide, with a gender-based drawable as the placeholder. Only
 * ClinicAddress.Known supplies a url. The three object cases pass a null model, so Glide shows
 * just the placeholder. The placeholder is chosen by the private helper and applied through a
 * request transform.
 */
package app.doctor.profile

import android.graphics.drawable.Drawable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import clinic.ClinicAddress
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import me.ondoc.data.models.HumanGender
import uikit.R

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
internal fun DoctorAvatar(
    model: ClinicAddress,
    modifier: Modifier = Modifier,
) {
    // A null url makes GlideImage fall back to the placeholder drawable set in the transform
    // below.
    val url = when (model) {
        is ClinicAddress.Known -> model.url
        ClinicAddress.NoGender, ClinicAddress.Female, ClinicAddress.Male -> null
    }

    // Keyed on model, so the lambda is created again only when the model changes, not on every
    // recomposition.
    val requestBuilderTransform = remember(model) {
        { request: RequestBuilder<Drawable> -> request.placeholder(getGenderPlaceHolder(model)) }
    }

    GlideImage(
        model = url,
        contentDescription = null,
        modifier = modifier,
        requestBuilderTransform = requestBuilderTransform,
    )
}

private fun getGenderPlaceHolder(
    model: ClinicAddress,
): Int = when (model) {
    ClinicAddress.Female -> R.drawable.uikit_ic_doctor_female
    ClinicAddress.Male -> R.drawable.uikit_ic_doctor_male
    ClinicAddress.NoGender -> R.drawable.uikit_ic_doctor_no_gender
    is ClinicAddress.Known -> when (model.gender) {
        HumanGender.Female -> R.drawable.uikit_ic_doctor_female
        HumanGender.Male -> R.drawable.uikit_ic_doctor_male
        null -> R.drawable.uikit_ic_doctor_no_gender
    }
}
