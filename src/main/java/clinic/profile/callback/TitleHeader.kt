/*
 * Draws a title with an optional subtitle, stacked in a column inside the given padding. The title
 * uses a fixed 28sp bold style in the theme's primary text colour. The subtitle uses the theme's
 * body style, recoloured to the secondary text colour.
 */
package clinic.profile.callback

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import theme.AppTheme

/** A screen's large [title], with the [subtitle] under it when there is one. */
@Composable
fun TitleHeader(title: String, contentPadding: PaddingValues, subtitle: String?) {
    Column(Modifier.padding(contentPadding)) {
        Text(title, style = TextStyle(fontSize = 28.sp, lineHeight = 34.sp, fontWeight = FontWeight.Bold, color = AppTheme.Colors.textPrimary))
        // With a null subtitle nothing is drawn under the title, not even an empty line.
        subtitle?.let { Text(it, style = AppTheme.Typography.body.copy(color = AppTheme.Colors.textSecondary)) }
    }
}
