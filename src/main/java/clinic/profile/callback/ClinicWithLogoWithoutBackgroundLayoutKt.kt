/*
 * Draws one clinic entry inside a caller's Row: a round logo, a name and description column that
 * takes the spare width, and an optional trailing action. ClinicWithLogoWithoutBackgroundLayout
 * picks the branch from the model's state, sending Visible data to VisibleClinicWithLogo and
 * Loading to ClinicShimLayout. Both branches use the same BlockSize mapping for avatar size and
 * start gap, so the loading placeholder lines up with the loaded row. Nothing is remembered
 * between calls except the shimmer; all else is rebuilt from the arguments on each recomposition.
 */
package clinic.profile.callback

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.valentinilk.shimmer.ShimmerBounds
import com.valentinilk.shimmer.rememberShimmer
import com.valentinilk.shimmer.shimmer
import effects.toShimmerBrush
import model.ClinicUiModel
import resources.R
import theme.RxTgsTheme
import theme.caption1400Style
import theme.headline600EllipsisStyle
import theme.layout200
import theme.layout300
import theme.neutral500
import theme.subhead400EllipsisStyle

/**
 * The RowScope receiver is needed because the visible branch calls weight and align, which only
 * exist inside a Row.
 */
@Composable
fun RowScope.ClinicWithLogoWithoutBackgroundLayout(
    clinicWithLogo: ClinicUiModel.ClinicWithLogo,
    blockSize: BlockSize,
    actionSlot: @Composable () -> Unit = {},
) {
    when (clinicWithLogo) {
        is ClinicUiModel.ClinicWithLogo.Visible -> {
            VisibleClinicWithLogo(
                clinic = clinicWithLogo,
                blockSize = blockSize,
                actionSlot = actionSlot,
            )
        }
        is ClinicUiModel.ClinicWithLogo.Loading -> {
            // The shimmer layout builds its own Row, so it takes no weight from the caller and
            // never shows the action slot while loading.
            ClinicShimLayout(
                blockSize = blockSize,
            )
        }
    }
}

/**
 * GlideImage is marked experimental in Glide's Compose integration, so the opt-in is required to
 * call it.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun RowScope.VisibleClinicWithLogo(
    clinic: ClinicUiModel.ClinicWithLogo.Visible,
    blockSize: BlockSize,
    actionSlot: @Composable () -> Unit = {},
) {
    val borderColor = RxTgsTheme.colors.layout300
    // Stroke takes its width in pixels, so 1dp is converted with the current density; at density
    // 2.0 this gives 2f.
    val strokeMaskedBorder = with(LocalDensity.current) { 1.dp.toPx() }

    GlideImage(
        model = clinic.logo,
        contentDescription = null,
        modifier = Modifier
            .size(
                when (blockSize) {
                    BlockSize.Large -> 48.dp
                    BlockSize.Medium -> 40.dp
                    BlockSize.Small -> 32.dp
                }
            )
            .clip(CircleShape)
            .drawWithContent {
                // Content is drawn first so the oval sits on top of the image. The oval fills the
                // bounds, so the outer half of the stroke lies outside the circle and is cut off
                // by the clip above.
                drawContent()
                // Thin border drawn over the clipped logo
                drawOval(
                    color = borderColor,
                    style = Stroke(width = strokeMaskedBorder),
                )
            },
        requestBuilderTransform = {
            it.placeholder(R.drawable.ic_clinic_placeholder)
        },
    )
    // weight(1f) gives this column all width left after the logo and the action box, so a long
    // name ellipsizes instead of pushing the action out of the row.
    Column(
        modifier = Modifier
            .padding(
                start = when (blockSize) {
                    BlockSize.Large -> 24.dp
                    BlockSize.Medium, BlockSize.Small -> 16.dp
                }
            )
            .align(Alignment.CenterVertically)
            .weight(1f),
    ) {
        Text(
            text = clinic.name,
            modifier = Modifier
                .fillMaxWidth(),
            style = when (blockSize) {
                BlockSize.Large, BlockSize.Medium -> {
                    RxTgsTheme.typography.headline600EllipsisStyle()
                }
                BlockSize.Small -> {
                    RxTgsTheme.typography.subhead400EllipsisStyle()
                }
            },
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        // Label text is used as given. ClinicsCount passes specialties both as the quantity that
        // picks the plural form and as the format argument, so a value of 3 selects the "other" or
        // "few" form, depending on locale, and prints 3.
        val description = when (val clinicDescription = clinic.description) {
            is ClinicUiModel.Description.Label -> clinicDescription.text
            is ClinicUiModel.Description.ClinicsCount -> {
                pluralStringResource(
                    R.plurals.label_clinics_count,
                    clinicDescription.specialties,
                    clinicDescription.specialties,
                )
            }
        }
        // The line limit depends on the description kind: a Label carries its own maxLines, while
        // a count is capped at 2.
        Text(
            text = description,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 4.dp),
            style = when (blockSize) {
                BlockSize.Large, BlockSize.Medium -> {
                    RxTgsTheme.typography.subhead400EllipsisStyle(
                        color = RxTgsTheme.colors.neutral500,
                    )
                }
                BlockSize.Small -> {
                    RxTgsTheme.typography.caption1400Style(
                        color = RxTgsTheme.colors.neutral500,
                    )
                }
            },
            maxLines = when (val clinicDescription = clinic.description) {
                is ClinicUiModel.Description.Label -> {
                    clinicDescription.maxLines
                }
                is ClinicUiModel.Description.ClinicsCount -> {
                    2
                }
            },
            overflow = TextOverflow.Ellipsis,
        )
    }
    // A 16dp start gap is always added, even when actionSlot is the empty default, so the text
    // column ends 16dp before the row's end.
    Box(
        modifier = Modifier
            .align(Alignment.CenterVertically)
            .padding(start = 16.dp),
        contentAlignment = Alignment.CenterStart,
    ) {
        actionSlot()
    }
}

@Composable
fun ClinicShimLayout(blockSize: BlockSize) {
    // ShimmerBounds.View runs the highlight across this row's own bounds rather than the whole
    // window.
    Row(
        modifier = Modifier
            .shimmer(
                rememberShimmer(
                    ShimmerBounds.View,
                    RxTgsTheme.colors.layout200.toShimmerBrush(),
                ),
            ),
    ) {
        Spacer(
            modifier = Modifier
                .size(
                    when (blockSize) {
                        BlockSize.Large -> 48.dp
                        BlockSize.Medium -> 40.dp
                        BlockSize.Small -> 32.dp
                    }
                )
                .align(Alignment.CenterVertically)
                .clip(CircleShape)
                .background(RxTgsTheme.colors.layout200),
        )
        // The fixed 48dp height with SpaceEvenly spreads the two bars evenly in the vertical
        // space.
        Column(
            modifier = Modifier
                .padding(
                    start = when (blockSize) {
                        BlockSize.Large -> 24.dp
                        BlockSize.Medium, BlockSize.Small -> 16.dp
                    }
                )
                .height(48.dp)
                .align(Alignment.CenterVertically),
            verticalArrangement = Arrangement.SpaceEvenly,
        ) {
            // Padding comes after fillMaxWidth but before clip and background, so the visible bar
            // is 40dp shorter than the column. A 100dp corner radius is more than half the 12dp
            // height, which gives the bar fully rounded ends.
            Spacer(
                modifier = Modifier
                    .height(12.dp)
                    .fillMaxWidth()
                    .padding(end = 40.dp)
                    .clip(RoundedCornerShape(100.dp))
                    .background(RxTgsTheme.colors.layout200),
            )
            // The larger 92dp end inset makes this bar visibly shorter than the one above, like a
            // description line under a name.
            Spacer(
                modifier = Modifier
                    .height(8.dp)
                    .fillMaxWidth()
                    .padding(end = 92.dp)
                    .clip(RoundedCornerShape(100.dp))
                    .background(RxTgsTheme.colors.layout200),
            )
        }
    }
}
