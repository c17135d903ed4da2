/*
 * Shows a scrollable, centered confirmation screen for a doctor request. It displays the doctor's
 * avatar inside layered circles, then the name, subtitle and service name. Next comes either the
 * formatted price with a paid note or a success message, then a description and two buttons. It
 * only reads `RequestSuccessState` and forwards the two callbacks unchanged to the buttons.
 */
package drabebex.requestsuccess

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.doctor.profile.DoctorAvatar
import doctor.opinion.requestsuccess.RequestSuccessState
import mt.R
import qt.formatPrice
import theme.AppTheme
import theme.backgroundAccent
import theme.backgroundPrimary
import theme.backgroundSecondary
import theme.body
import theme.highlight
import theme.textAccent
import theme.textSecondary
import theme.title
import wt.CtaButton
import wt.SecondaryButton

@Composable
fun RequestSuccess(state: RequestSuccessState, onChatClicked: () -> Unit, onStartLaterClicked: () -> Unit) {
    // `rememberScrollState` keeps the scroll position across recompositions, so the column does
    // not jump back to the top when the state changes.
    val scrollState = rememberScrollState()
    // `verticalScroll` comes before `padding`, so the 16dp padding sits inside the scrollable
    // content and scrolls with it instead of staying fixed at the edges.
    Column(
        Modifier
            .verticalScroll(scrollState)
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Avatar framed by three nested circles
        Box(
            modifier = Modifier
                .clip(CircleShape)
                .background(AppTheme.Colors.backgroundPrimary())
                .padding(5.dp),
            contentAlignment = Alignment.Center
        ) {
            // In each ring the order is clip, then background, then padding, so the color fills
            // the clipped circle and the padding sets how thick that ring shows around its child.
            Box(
                modifier = Modifier
                    .clip(CircleShape)
                    .background(AppTheme.Colors.backgroundAccent())
                    .padding(10.dp),
                contentAlignment = Alignment.Center
            ) {
                Box(
                    modifier = Modifier
                        .clip(CircleShape)
                        .background(AppTheme.Colors.backgroundSecondary())
                        .padding(1.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // The overall size is derived from the paddings: a 96dp avatar plus 2×1dp,
                    // 2×10dp and 2×5dp of rings gives a 128dp outer circle.
                    DoctorAvatar(
                        state.doctor.avatar,
                        Modifier.clip(CircleShape).size(96.dp)
                    )
                }
            }
        }
        // The 16dp top padding separates the name from the avatar block.
        Text(
            text = state.doctor.name,
            modifier = Modifier.padding(top = 16.dp),
            textAlign = TextAlign.Center,
            style = AppTheme.Typography.title()
        )
        // The subtitle and the service name share the secondary body style, with gaps of 8dp and
        // then 4dp.
        Text(
            text = state.doctor.subtitle,
            modifier = Modifier.padding(top = 8.dp),
            textAlign = TextAlign.Center,
            style = AppTheme.Typography.body(AppTheme.Colors.textSecondary())
        )
        Text(
            text = state.serviceName,
            modifier = Modifier.padding(top = 4.dp),
            textAlign = TextAlign.Center,
            style = AppTheme.Typography.body(AppTheme.Colors.textSecondary())
        )
        // This gap separates the doctor details from the payment or success block.
        Spacer(Modifier.height(height = 32.dp))
        // The `run` branch executes only when `price` is null, because `Text` returns Unit and so
        // the `let` result is never null. A non-null price shows the formatted amount plus the
        // paid note, and a null price shows only the success message.
        state.price?.let { price ->
            Text(
                text = formatPrice(price),
                style = AppTheme.Typography.title()
            )
            Text(
                text = stringResource(R.string.appointment_paid),
                style = AppTheme.Typography.highlight(AppTheme.Colors.textAccent())
            )
        } ?: run {
            Text(
                text = stringResource(R.string.second_opinion_service_request_success),
                style = AppTheme.Typography.highlight(AppTheme.Colors.textAccent())
            )
        }
        // The 32dp top padding spaces the description away from the price or success block above
        // it.
        Text(
            text = stringResource(R.string.second_opinion_finish_description),
            modifier = Modifier.padding(top = 32.dp),
            textAlign = TextAlign.Center,
            style = AppTheme.Typography.body()
        )
        // `state.ctaButtonState` controls how this button is presented. The padding is 16dp
        // vertical with no horizontal inset, and a click calls `onChatClicked`.
        CtaButton(
            text = stringResource(R.string.write_to_doctor),
            contentPadding = PaddingValues(horizontal = 0.dp, vertical = 16.dp),
            ctaButtonState = state.ctaButtonState,
            onClick = onChatClicked,
        )
        // Only the horizontal padding is set here, so the vertical padding stays at the button's
        // default.
        SecondaryButton(
            text = stringResource(R.string.second_opinion_start_later),
            contentPadding = PaddingValues(horizontal = 0.dp),
            onClick = onStartLaterClicked,
        )
    }
}
