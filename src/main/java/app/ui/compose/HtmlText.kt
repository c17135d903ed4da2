/*
 * Renders an HTML string in a platform TextView hosted by Compose. Link handling, optional
 * auto-linking, the styled text and the caller's onView hook are applied in that order.
 */
package app.ui.compose

import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.widget.TextView
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import app.ui.asHtmlStyled

/**
 * Shows HTML in a platform TextView so links from asHtmlStyled can be tapped.
 */
@Composable
fun HtmlText(
    htmlText: String,
    modifier: Modifier = Modifier,
    autoLink: Boolean = false,
    onView: TextView.() -> Unit = {},
) {
    // factory builds the view once, and update runs after creation and again when recomposed with
    // new arguments.
    AndroidView(
        factory = { context -> TextView(context) },
        modifier = modifier,
        update = { view ->
            view.movementMethod = LinkMovementMethod.getInstance()
            if (autoLink) {
                // Linkify.ALL links every pattern the platform supports.
                view.autoLinkMask = Linkify.ALL
            }
            view.text = htmlText.asHtmlStyled()
            onView(view)
        },
    )
}
