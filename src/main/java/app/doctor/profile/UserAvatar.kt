/*
 * Loads an avatar image with Glide, cropped to fill its bounds, and picks a placeholder drawable
 * from the address variant or its gender.
 */
package app.doctor.profile

import android.graphics.drawable.Drawable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import com.bumptech.glide.RequestBuilder
import clinic.ClinicAddress
import me.ondoc.data.models.HumanGender
import uikit.DrawableRes
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun UserAvatar(
    model: ClinicAddress,
    modifier: Modifier = Modifier
) {
    // Only the Known variant carries a url, so every other variant passes null as the Glide model.
    val url = (model as? ClinicAddress.Known)?.url
    // Keyed on model, so the transform lambda is rebuilt only when the address changes, not on
    // every recomposition.
    val preparedImageLoader = remember(model) {
        { builder: RequestBuilder<Drawable> -> applyAvatarPlaceholder(model, builder) }
    }
    GlideImage(
        model = url,
        contentDescription = null,
        modifier = modifier,
        contentScale = ContentScale.Crop,
        requestBuilderTransform = preparedImageLoader
    )
}

private fun applyAvatarPlaceholder(
    model: ClinicAddress,
    builder: RequestBuilder<Drawable>
): RequestBuilder<Drawable> = with(builder) {
    val placeholderRes = when (model) {
        ClinicAddress.NoGender -> DrawableRes.uikit_ic_abstract_person
        ClinicAddress.Female -> DrawableRes.uikit_profile_female
        ClinicAddress.Male -> DrawableRes.uikit_profile_male
        is ClinicAddress.Known -> when (model.gender) {
            HumanGender.Female -> DrawableRes.uikit_profile_female
            HumanGender.Male -> DrawableRes.uikit_profile_male
            null -> DrawableRes.uikit_ic_abstract_person
        }
    }
    placeholder(placeholderRes)
}
