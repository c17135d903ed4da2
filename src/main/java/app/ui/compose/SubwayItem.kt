/*
 * Draws one metro station as a row: an optional dot in the line's colour, then the station's name.
 */
package app.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import model.ClinicSubway

/** A metro station: its line's dot, then its name. */
@Composable
fun SubwayItem(subway: ClinicSubway, modifier: Modifier = Modifier) {
    Row(modifier, verticalAlignment = Alignment.CenterVertically) {
        // When a station has no colour, the dot is left out, and the name moves to the row's
        // start.
        subway.color?.let { Spacer(Modifier.size(8.dp).background(Color(it), CircleShape)) }
        // The 8 dp start padding is applied whether or not a dot is drawn, so it also indents
        // names that have no dot.
        Text(subway.name, Modifier.padding(start = 8.dp))
    }
}
