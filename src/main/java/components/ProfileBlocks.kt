/*
 * Compose building blocks for a clinic or company profile: dividers, a service row, a review block
 * and a clinic-rights block. The two block functions turn a state value from app.clinic.ui into
 * widgets and hand taps back through callbacks. The calling screen keeps all decisions; these
 * functions only draw.
 */
package components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import app.clinic.ui.ReviewButtonState
import app.clinic.ui.RightsButtonState
import uikit.StringRes

/** A thin line between the profile's blocks. */
@Composable
fun SectionDivider(modifier: Modifier = Modifier) {
    HorizontalDivider(modifier)
}

/** A row of the profile's services: its icon and text. */
@Composable
fun PhoneCategoryButton(text: String, icon: Int, onClick: () -> Unit) {
    // The whole row takes taps, and padding comes after clickable, so the 16dp margin lies inside
    // the tap area.
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is decorative and has no content description; the text beside it names the row.
        Icon(ImageVector.vectorResource(icon), contentDescription = null, modifier = Modifier.size(24.dp))
        Spacer(Modifier.width(16.dp))
        Text(text)
    }
}

/** The review button: enabled, or the note that the clinic is reviewed. */
@Composable
fun ReviewsBlockContent(reviewsBlock: ReviewButtonState, onSubmitReview: () -> Unit) {
    // Enabled carries isCompany, which picks the company or clinic wording for the button.
    // Disabled shows only a note and offers no action.
    when (reviewsBlock) {
        is ReviewButtonState.Enabled -> TextButton(onClick = onSubmitReview, modifier = Modifier.padding(horizontal = 8.dp)) {
            Text(stringResource(if (reviewsBlock.isCompany) StringRes.company_review_submit else StringRes.clinic_review_submit))
        }
        ReviewButtonState.Disabled -> Text(stringResource(StringRes.clinic_reviewed), modifier = Modifier.padding(16.dp))
    }
}

/** The access the clinic has to the patient's records, and the button that adjusts it. */
@Composable
fun ClinicRightsBlockContent(clinicRights: RightsButtonState, onAdjustClinicRightsClicked: () -> Unit) {
    Column(Modifier.padding(16.dp)) {
        when (clinicRights) {
            // Updated shows no text, and because it is not Granted the adjust button below is
            // skipped too, leaving an empty padded column.
            RightsButtonState.Updated -> Unit
            is RightsButtonState.Granted.Basic -> Text(stringResource(StringRes.clinic_rights_basic))
            is RightsButtonState.Granted.Extended -> Text(stringResource(StringRes.clinic_rights_extended))
        }
        // Both Granted kinds, Basic and Extended, get the adjust button under their text.
        if (clinicRights is RightsButtonState.Granted) {
            TextButton(onClick = onAdjustClinicRightsClicked) { Text(stringResource(StringRes.clinic_rights_adjust)) }
        }
    }
}
