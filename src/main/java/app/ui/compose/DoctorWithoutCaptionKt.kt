/*
 * Draws a row with a round 40dp avatar loaded by Glide, the person's name, and an optional
 * trailing content slot. DoctorWithoutCaption only pulls the avatar and name out of a Doctor and
 * hands everything to DoctorAvatarWithName. The ClickBehavior case picks the row's modifier chain,
 * which sets where the ripple reaches and how far the content is inset. The avatar is fetched by
 * URL only for a Known avatar. For the other cases the model is null, so only the gender-based
 * placeholder is shown.
 */
package app.ui.compose

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import clinic.ClinicAddress
import domain.Doctor
import me.ondoc.data.models.HumanGender
import modifiers.clickableRipple
import theme.EventColors
import theme.borderColor
import theme.titleTextStyle
import uikit.R

/**
 * Padding, placeholder and content pass through unchanged, so the defaults here must match those
 * of DoctorAvatarWithName for callers to see the same result.
 */
@Composable
fun DoctorWithoutCaption(
    doctor: Doctor,
    clickBehavior: ClickBehavior,
    topPadding: Dp = 8.dp,
    bottomPadding: Dp = 8.dp,
    @DrawableRes
    placeholder: Int = R.drawable.uikit_ic_doctor_no_gender,
    content: @Composable () -> Unit = {},
) {
    DoctorAvatarWithName(
        avatar = doctor.avatar,
        fullName = doctor.name,
        topPadding = topPadding,
        bottomPadding = bottomPadding,
        placeholder = placeholder,
        content = content,
        clickBehavior = clickBehavior
    )
}

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun DoctorAvatarWithName(
    avatar: ClinicAddress,
    fullName: String,
    clickBehavior: ClickBehavior,
    topPadding: Dp = 8.dp,
    bottomPadding: Dp = 8.dp,
    @DrawableRes
    placeholder: Int = R.drawable.uikit_ic_doctor_no_gender,
    content: @Composable () -> Unit = {},
) {
    // The order of the modifiers sets where the ripple lands. In Ripple the click comes before any
    // padding, so the ripple fills the whole padded row. In Elevated the outer padding and the
    // 12dp rounded clip come first, so the ripple stays inside an inset rounded card. The inner
    // 8dp then sits inside that card. Horizontally, 8dp outside plus 8dp inside gives the same
    // 16dp as the other cases.
    Row(
        modifier = when (clickBehavior) {
            is ClickBehavior.Ripple -> Modifier
                .clickableRipple(onClick = clickBehavior.onClick)
                .padding(horizontal = 16.dp)
                .padding(top = topPadding, bottom = bottomPadding)
            is ClickBehavior.Elevated -> Modifier
                .padding(horizontal = 8.dp)
                .padding(top = topPadding, bottom = bottomPadding)
                .clip(RoundedCornerShape(12.dp))
                .clickableRipple(onClick = clickBehavior.onClick)
                .padding(8.dp)
            // Disabled has no click handler. The extra vertical 8dp matches Elevated's inner
            // padding, so the content starts at topPadding + 8dp in both cases.
            ClickBehavior.Disabled -> Modifier
                .padding(horizontal = 16.dp)
                .padding(top = topPadding, bottom = bottomPadding)
                .padding(vertical = 8.dp)
        },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Stroke takes pixels, so 1dp is converted with the current density. At density 2.0 this
        // gives 2px.
        val strokeWidth = with(LocalDensity.current) { 1.dp.toPx() }
        val strokeColor = EventColors.Neutral.borderColor()
        GlideImage(
            model = when (avatar) {
                // A null model makes Glide load nothing, so the placeholder chosen in
                // requestBuilderTransform stays on screen.
                ClinicAddress.NoGender,
                ClinicAddress.Female,
                ClinicAddress.Male,
                -> null
                is ClinicAddress.Known -> avatar.url
            },
            contentDescription = null,
            modifier = Modifier
                .size(40.dp)
                .clip(CircleShape)
                // Thin outline drawn over the loaded avatar
                .drawWithContent {
                    // The content is drawn first so the outline paints on top of the image. The
                    // circle clip earlier in the chain cuts off the outer half of the stroke,
                    // which is centred on the edge.
                    drawContent()
                    drawOval(
                        color = strokeColor,
                        style = Stroke(width = strokeWidth)
                    )
                },
            requestBuilderTransform = {
                when (avatar) {
                    // Only NoGender and a Known avatar with no gender use the caller's
                    // placeholder. Female and Male always use the fixed gendered icons.
                    ClinicAddress.NoGender -> it.placeholder(placeholder)
                    ClinicAddress.Female -> it.placeholder(R.drawable.uikit_ic_doctor_female)
                    ClinicAddress.Male -> it.placeholder(R.drawable.uikit_ic_doctor_male)
                    is ClinicAddress.Known -> when (avatar.gender) {
                        HumanGender.Female -> it.placeholder(R.drawable.uikit_ic_doctor_female)
                        HumanGender.Male -> it.placeholder(R.drawable.uikit_ic_doctor_male)
                        null -> it.placeholder(placeholder)
                    }
                }
            },
        )
        // weight(1f) lets the name take all the width left between the avatar and the trailing
        // content, with a 16dp gap on each side.
        Text(
            text = fullName,
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .weight(1f)
                .fillMaxWidth(),
            style = EventColors.Accent.titleTextStyle(),
        )
        // The slot is placed after the weighted text, so it gets only its own measured width at
        // the end of the row.
        content()
    }
}
