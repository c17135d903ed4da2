package app.ui.compose

import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.stringResource
import theme.AppTheme

/**
 * A place on the map ([latitude], [longitude]): tapping it opens the map ([onMapClicked]), its
 * button ([buttonText]) builds the route to it ([onBuildRouteClicked]).
 */
@Composable
fun DirectionsView(
    latitude: Double,
    longitude: Double,
    onMapClicked: () -> Unit,
    @StringRes buttonText: Int,
    onBuildRouteClicked: (Double, Double) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier.clickable(onClick = onMapClicked).padding(horizontal = 16.dp)) {
        Text("%.5f, %.5f".format(latitude, longitude), style = AppTheme.Typography.caption.copy(color = AppTheme.Colors.textSecondary))
        TextButton({ onBuildRouteClicked(latitude, longitude) }) { Text(stringResource(buttonText)) }
    }
}
