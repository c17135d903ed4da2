/*
 * Lays out the terms screen as a column: the terms, converted from HTML to plain text, fill the
 * space above the call-to-action button, whose label and state come from AcceptTermsState.
 */
package k30

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.text.HtmlCompat
import k30.R
import l30.AcceptTermsState
import l30.CtaButtonText
import theme.AppTheme
import theme.body
import wt.CtaButton

/** The terms' text, scrolled, above the button that accepts them or goes on. */
@Composable
internal fun AcceptTermsContent(state: AcceptTermsState, onClick: () -> Unit) {
    Column(Modifier.fillMaxSize()) {
        // fromHtml parses the markup and toString keeps only its characters; trim drops the
        // whitespace that block tags leave at the ends.
        Text(
            text = HtmlCompat.fromHtml(state.termsTextHtml, HtmlCompat.FROM_HTML_MODE_COMPACT).toString().trim(),
            modifier = Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(16.dp),
            style = AppTheme.Typography.body(),
        )
        // Kept outside the scrolling text, so the button stays in view however long the terms are.
        CtaButton(
            text = stringResource(
                when (state.ctaButtonText) {
                    // The when is exhaustive: a new CtaButtonText value needs its string here.
                    CtaButtonText.Accept -> R.string.second_opinion_accept
                    CtaButtonText.Continue -> R.string.second_opinion_continue
                }
            ),
            contentPadding = PaddingValues(16.dp),
            ctaButtonState = state.ctaButtonState,
            onClick = onClick,
        )
    }
}
