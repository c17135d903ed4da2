/*
 * Renders a contacts section as one vertical column built from a ContactSectionState. Each child
 * is drawn only when its part of the state is present: a header, a phone button, a title, an
 * address line, working hours and a directions view, so a state with none of these yields an empty
 * column. The composable handles no clicks itself and only forwards them through its three
 * callbacks. The phone button hands back its own PhoneCall, and the directions view receives the
 * route callback together with both coordinates.
 */
package clinic.profile.callback

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import dz.Address
import dz.CallAction
import dz.ContactSectionState
import dz.WorkTime
import dz.WorkTimeSubway
import dz.WorkTimeText
import mt.StringRes
import app.ui.compose.DirectionsView
import ut.EventColorResolver
import ut.EventColors
import ut.EventTextStyles
import wt.ButtonKt

@Composable
fun ContactsSectionLayout(
    contactsSectionState: ContactSectionState,
    onCallClicked: (CallAction.PhoneCall) -> Unit,
    onMapClicked: () -> Unit,
    onBuildRouteClicked: (Double, Double) -> Unit
) {
    // Every child starts from this empty Modifier and chains its own padding. Paddings therefore
    // never add up between children.
    val modifier: Modifier = Modifier
    Column {
        // The header is shown when a phone call is possible or the section has a title
        if (contactsSectionState.callAction is CallAction.PhoneCall || !contactsSectionState.title.isNullOrEmpty()) {
            // A title made only of spaces still brings up this header, while the title text itself
            // is skipped below because that check uses isBlank rather than isEmpty.
            Text(
                text = stringResource(StringRes.contacts),
                modifier = modifier.padding(start = 16.dp, top = 32.dp),
                style = EventTextStyles.caption(EventColors.Typography)
            )
        }
        when (val callAction = contactsSectionState.callAction) {
            // NoCall draws nothing, leaving neither the spacer nor the button.
            CallAction.NoCall -> Unit
            is CallAction.PhoneCall -> {
                // The 16dp gap sits inside this branch, so it exists only together with the phone
                // button.
                Spacer(modifier.height(16.dp))
                val phone: String = callAction.phone
                ButtonKt.PhoneButton(EventColors.Buttons, phone) {
                    // The captured PhoneCall is passed back whole, so the caller receives the same
                    // phone that the button displays.
                    onCallClicked(callAction)
                }
            }
        }
        val title: String? = contactsSectionState.title
        if (title != null) {
            if (!title.isBlank()) {
                Text(
                    text = title,
                    modifier = modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
                    style = EventTextStyles.body(
                        EventColors.Typography,
                        EventColorResolver.textColor(EventColors.Palette)
                    )
                )
            }
        }
        val address: Address? = contactsSectionState.address
        var addressText: String? = null
        if (address != null) {
            addressText = address.text
        }
        if (addressText != null) {
            if (!addressText.isBlank()) {
                Text(
                    text = addressText,
                    modifier = modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
                    style = EventTextStyles.secondaryBody(EventColors.Typography)
                )
            }
        }
        val address2: Address? = contactsSectionState.address
        if (address2 != null) {
            when (address2.workTime) {
                is WorkTimeText -> {
                    Text(
                        text = address2.workTime.text,
                        modifier = modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp),
                        style = EventTextStyles.body(
                            EventColors.Typography,
                            EventColorResolver.textColor(EventColors.Palette)
                        )
                    )
                }
                // WorkTimeNone adds no hours line, so the next visible element follows the address
                // directly.
                WorkTime.WorkTimeNone -> Unit
                is WorkTimeSubway -> {
                    Text(
                        text = stringResource(
                            StringRes.subway_format,
                            address2.workTime.stations.joinToString { it }
                        ),
                        modifier = modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp),
                        style = EventTextStyles.body(
                            EventColors.Typography,
                            EventColorResolver.textColor(EventColors.Palette)
                        )
                    )
                }
            }
        }
        val address3: Address? = contactsSectionState.address
        var coordinates: Pair<Double, Double>? = null
        if (address3 != null) {
            coordinates = address3.coordinates
        }
        // Coordinates face no blank or range check. first and second are passed to DirectionsView
        // in that order, and onBuildRouteClicked goes with them.
        if (coordinates != null) {
            DirectionsView(
                coordinates.first,
                coordinates.second,
                onMapClicked,
                StringRes.build_route,
                onBuildRouteClicked,
                modifier.padding(top = 16.dp)
            )
        }
    }
}
