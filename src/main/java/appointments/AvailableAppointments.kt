package appointments

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import clinic.ClinicModel2
import clinic.localize
import theme.AppTheme
import java.util.Locale

/**
 * The clinic an appointment widget books at, by its name in the app's language; nothing when the
 * widget books at any clinic. A tap goes to [onClick], a long tap to [onLongClick].
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun AvailableAppointments(clinic: ClinicModel2?, onClick: () -> Unit, onLongClick: () -> Unit) {
    val name = clinic?.let { localize(it.names, Locale.getDefault().language) } ?: return
    Text(
        name,
        Modifier.padding(16.dp).combinedClickable(onLongClick = onLongClick, onClick = onClick),
        style = AppTheme.Typography.body,
    )
}
