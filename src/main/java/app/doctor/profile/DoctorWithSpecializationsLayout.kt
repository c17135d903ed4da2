/*
 * Renders a doctor catalog entry as a rounded row that can be made clickable: an empty entry gives
 * an empty container, an unloaded entry gives a shimmering placeholder, and a loaded doctor gives
 * an avatar, a title and subtitle column, and any trailing content from the caller.
 * DoctorWithSpecializationsLayout picks the branch. Every branch draws through BlockContainer,
 * which adds outer padding, a rounded clip, an optional ripple click area and inner padding. Size
 * chooses the avatar diameter and the text indent the same way in the placeholder and in the
 * loaded row.
 */
package app.doctor.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.valentinilk.shimmer.ShimmerBounds
import com.valentinilk.shimmer.rememberShimmer
import com.valentinilk.shimmer.shimmer
import designsystem.DesignSystem.EventColors
import designsystem.DesignSystem.EventTextStyles
import designsystem.Placeholder
import designsystem.Subtitle
import designsystem.Surface
import designsystem.Title
import designsystem.onSurface065
import doctors.DoctorCatalog
import doctors.DoctorCatalog.DoctorCatalogEntry
import doctors.DoctorCatalog.DoctorCatalogEntry.DoctorInfo
import doctormodel.LineLimit
import shimmerstyle.rememberShimmerTheme

@Composable
fun DoctorWithSpecializationsLayout(model: DoctorCatalog, size: Size = Size.Big, padding: PaddingValues = PaddingValues(8.dp), blockPadding: Dp = 8.dp, blockSpacing: Dp = 12.dp, content: @Composable RowScope.() -> Unit = {}, onClick: (() -> Unit)?) {
    // The Empty and Unloaded branches ignore content, onClick and blockSpacing, so their corners
    // use BlockContainer's default 12.dp radius. Only the loaded branch can be tapped or show
    // trailing content.
    when (model) {
        DoctorCatalog.Empty -> BlockContainer(padding, blockPadding, onClick = null) { }
        is DoctorInfo -> LoadedDoctor(padding, blockPadding, model, size, blockSpacing, onClick, content)
        DoctorCatalogEntry.Unloaded -> LoadingDoctor(padding, blockPadding, size)
    }
}

@Composable
private fun LoadingDoctor(
    padding: PaddingValues,
    blockPadding: Dp,
    size: Size,
) {
    // The placeholder always passes a null onClick, so the ripple click area is never attached
    // while loading.
    BlockContainer(padding, blockPadding, onClick = null) {
        // The shimmer uses ShimmerBounds.View, so the animation sweeps across this row's own
        // bounds, with a theme built from the surface colour.
        Row(
            modifier = Modifier
                .shimmer(rememberShimmer(shimmerBounds = ShimmerBounds.View, rememberShimmerTheme(EventColors.Surface))),
        ) {
            // This circle stands in for the avatar at the same 48.dp or 40.dp diameter that
            // AvatarTitleSubtitleBlock uses.
            Spacer(
                modifier = Modifier
                    .size(
                        when (size) {
                            Size.Big -> 48.dp
                            Size.Small -> 40.dp
                        }
                    )
                    .clip(CircleShape)
                    .background(EventColors.Surface)
            )
            // The column gets a fixed height equal to the avatar and the same start indent as the
            // loaded text. The two bars and their 12.dp gap take 12 + 12 + 8 = 32.dp, which fits
            // inside both 40.dp and 48.dp, and the column centres them.
            Column(
                Modifier
                    .padding(
                        start = when (size) {
                            Size.Big -> 24.dp
                            Size.Small -> 16.dp
                        },
                        end = 16.dp,
                    )
                    .height(
                        when (size) {
                            Size.Big -> 48.dp
                            Size.Small -> 40.dp
                        }
                    )
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
            ) {
                // A 100.dp corner radius is larger than half of either bar's height, so each bar
                // ends in fully round caps. The 0.9 and 0.6 width fractions mimic a longer title
                // line above a shorter subtitle line.
                Spacer(modifier = Modifier.height(12.dp).fillMaxWidth(0.9f).clip(shape = RoundedCornerShape(100.dp)).background(EventColors.Surface))
                Spacer(modifier = Modifier.height(8.dp).fillMaxWidth(0.6f).clip(shape = RoundedCornerShape(100.dp)).background(EventColors.Surface))
            }
        }
    }
}

@Composable
private fun LoadedDoctor(
    padding: PaddingValues,
    blockPadding: Dp,
    doctor: DoctorInfo,
    size: Size,
    blockSpacing: Dp = 12.dp,
    onClick: (() -> Unit)?,
    content: @Composable RowScope.() -> Unit,
) {
    // This forwards the doctor's name, subtitle, line limit and avatar model, and passes content
    // as the trailing extra slot.
    AvatarTitleSubtitleBlock(
        title = doctor.name,
        subtitle = doctor.subtitle,
        padding = padding,
        blockPadding = blockPadding,
        blockSpacing = blockSpacing,
        onClick = onClick,
        size = size,
        lineLimit = doctor.lineLimit,
        avatar = { modifier -> DoctorAvatar(model = doctor.avatar, modifier = modifier) },
        extra = content,
    )
}

@Composable
private fun BlockContainer(
    padding: PaddingValues,
    blockPadding: Dp,
    blockSpacing: Dp = 12.dp,
    onClick: (() -> Unit)?,
    content: @Composable RowScope.() -> Unit,
) {
    Box(Modifier.padding(padding)) {
        // blockSpacing is used here as the corner radius, not as a gap. Clipping comes before
        // clickable, so the bounded ripple stays inside the rounded shape.
        val modifier = Modifier
            .clip(RoundedCornerShape(blockSpacing))
            .run {
                // With no handler, the modifier is returned unchanged and the row gets no click
                // semantics or ripple.
                onClick
                    ?.let { onClick ->
                        clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            onClick = onClick,
                            indication = ripple(bounded = true),
                        )
                    } ?: this
            }
        // The inner padding is applied after clickable, so the padded margin around the content
        // also responds to taps.
        Row(
            modifier = modifier.padding(blockPadding),
        ) {
            content()
        }
    }
}

@Composable
fun AvatarTitleSubtitleBlock(
    title: String,
    subtitle: String,
    lineLimit: LineLimit = LineLimit.SingleBoth,
    onClick: (() -> Unit)?,
    size: Size = Size.Big,
    padding: PaddingValues = PaddingValues(16.dp),
    blockPadding: Dp = 8.dp,
    blockSpacing: Dp = 12.dp,
    avatar: @Composable (Modifier) -> Unit,
    extra: @Composable RowScope.() -> Unit = {},
) {
    BlockContainer(padding = padding, blockPadding, blockSpacing, onClick = onClick) {
        val outlineColor = EventColors.onSurface065
        // The 1.dp outline width is converted to pixels because Stroke takes a pixel width.
        val stroke = with(LocalDensity.current) { 1.dp.toPx() }
        // The avatar slot receives the sizing, clipping and outline modifier, and draws correctly
        // only if the caller applies that modifier to its content.
        avatar(
            Modifier
                .size(
                    when (size) {
                        Size.Big -> 48.dp
                        Size.Small -> 40.dp
                    }
                )
                .clip(CircleShape)
                .drawWithContent {
                    drawContent()
                    // Outline drawn over the avatar; the circular clip keeps only its inner half
                    drawOval(outlineColor, style = Stroke(stroke))
                },)
        // weight(1f) gives the text column all width left after the avatar and extra, which pushes
        // extra to the row's end. heightIn keeps the column at least as tall as the avatar, and
        // SpaceEvenly spreads the two texts within it.
        Column(
            Modifier
                .padding(
                    start = when (size) {
                        Size.Big -> 24.dp
                        Size.Small -> 16.dp
                    }
                )
                .heightIn(
                    min = when (size) {
                        Size.Big -> 48.dp
                        Size.Small -> 40.dp
                    }
                )
                .weight(1f),
            verticalArrangement = Arrangement.SpaceEvenly)
        {
            // Title and subtitle limits follow lineLimit. With Single, the title is one ellipsised
            // line and the subtitle is unlimited. With SingleSubtitle, it is the other way round.
            // SingleBoth limits both to one line, and Unlimited limits neither.
            Text(
                text = title,
                modifier = Modifier.fillMaxWidth(),
                style = EventTextStyles.Title(),
                maxLines = when (lineLimit) {
                    LineLimit.Single, LineLimit.SingleBoth -> 1
                    LineLimit.Unlimited, LineLimit.SingleSubtitle -> Int.MAX_VALUE
                },
                overflow = when (lineLimit) {
                    LineLimit.Single -> TextOverflow.Ellipsis
                    LineLimit.SingleBoth -> TextOverflow.Ellipsis
                    LineLimit.Unlimited -> TextOverflow.Visible
                    LineLimit.SingleSubtitle -> TextOverflow.Visible
                },
            )
            Text(
                text = subtitle,
                style = EventTextStyles.Subtitle(EventColors.Placeholder),
                modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
                maxLines = when (lineLimit) {
                    LineLimit.Single -> Int.MAX_VALUE
                    LineLimit.SingleBoth -> 1
                    LineLimit.Unlimited -> Int.MAX_VALUE
                    LineLimit.SingleSubtitle -> 1
                },
                overflow = when (lineLimit) {
                    LineLimit.Single -> TextOverflow.Visible
                    LineLimit.SingleBoth -> TextOverflow.Ellipsis
                    LineLimit.Unlimited -> TextOverflow.Visible
                    LineLimit.SingleSubtitle -> TextOverflow.Ellipsis
                },
            )
        }
        // extra runs in the RowScope after the column, so trailing content can use Row modifiers
        // such as align or weight.
        extra()
    }
}
