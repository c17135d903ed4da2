/*
 * Draws a story card and a loading placeholder for it. StoriesBlock stacks three layers in one 103
 * dp box: a rounded, cropped image from state.imageUrl, optional preview text over a gradient, and
 * a small close button in the top-end corner. A tap on the box sends state.storyId to
 * onStoryClicked, and the close button sends it to onCloseStoryClicked. StoriesBlockShim fills the
 * same kind of slot with a plain rounded block in the placeholder colour.
 */
package stories

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.Hyphens
import androidx.compose.ui.unit.dp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import app.ui.compose.RoundButtonWithBackground
import app.health.vm.StoryState
import modifiers.clickable
import app.drawables.DrawableIds
import theme.AppTheme
import theme.iconColor
import theme.placeholderColor
import theme.shadowColor
import theme.surfaceColor
import theme.titleStyle
import uikit.DrawableRes

/**
 * The opt-in is required because GlideImage belongs to Glide's experimental Compose API.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
internal fun StoriesBlock(
    state: StoryState,
    onStoryClicked: (Long) -> Unit,
    onCloseStoryClicked: (Long) -> Unit
) {
    // The clickable is on the outer box, so a tap on the image or the text reports state.storyId
    // through onStoryClicked.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(103.dp)
            .clickable { onStoryClicked(state.storyId) }
    ) {
        // The gradient runs from 40% shadow opacity down to 5%. It is built here, outside the draw
        // lambda, and the overlay below reuses it.
        val gradientColors = listOf(
            AppTheme.Colors.shadowColor(0.4f),
            AppTheme.Colors.shadowColor(0.05f)
        )
        // ContentScale.Crop fills the width and trims any overflow. The 12 dp clip rounds the
        // image corners, and the placeholder drawable shows until the image loads.
        GlideImage(
            model = state.imageUrl,
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .drawWithContent {
                    // The image is drawn first, so the gradient rectangle lands on top of it.
                    drawContent()

                    // Gradient overlay under the preview text
                    if (state.isPreviewTextVisible && state.text != null) {
                        // With no size given, the rectangle covers the whole draw area. With no
                        // start or end offsets, the linear gradient runs from the top-left corner
                        // to the bottom-right.
                        drawRect(
                            brush = Brush.linearGradient(gradientColors),
                        )
                    }
                },
            contentScale = ContentScale.Crop,
            requestBuilderTransform = { it.placeholder(DrawableIds.ic_story_placeholder) }
        )

        // This uses the same two checks as the overlay, so the text and its darkening gradient
        // always appear together.
        if (state.isPreviewTextVisible) {
            // The 102 dp end padding keeps the text clear of the close button. Automatic
            // hyphenation splits long words instead of overflowing.
            state.text?.let { text ->
                Text(
                    text = text,
                    modifier = Modifier
                        .widthIn(min = 210.dp)
                        .align(Alignment.CenterStart)
                        .padding(start = 16.dp, end = 102.dp),
                    style = AppTheme.Typography.titleStyle(AppTheme.Colors.surfaceColor())
                        .copy(hyphens = Hyphens.Auto)
                )
            }
        }

        // The 8 dp padding comes before the 24 dp size, which insets the button from the top-end
        // corner of the box.
        RoundButtonWithBackground(
            modifier = Modifier
                .padding(8.dp)
                .size(24.dp)
                .align(Alignment.TopEnd),
            title = DrawableRes.ic_close,
            padding = 6.dp,
            textColor = AppTheme.Colors.iconColor(),
            backgroundColor = AppTheme.Colors.surfaceColor(),
            onButtonClicked = {
                onCloseStoryClicked(state.storyId)
            }
        )
    }
}

@Composable
internal fun StoriesBlockShim() {
    // The padding comes before the height, so the 104 dp grey area sits inside margins of 8 dp
    // above and 16 dp below. The clip comes before the background, so the colour follows the
    // rounded corners.
    Spacer(
        modifier = Modifier
            .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 16.dp)
            .fillMaxWidth()
            .height(104.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(AppTheme.Colors.placeholderColor())
    )
}
