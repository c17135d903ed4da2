/*
 * Lays out the clinic's subway entries in a top- and start-aligned column, with one SubwayItem for
 * each element in the order the collection yields them.
 */
package app.doctor.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.compose.SubwayItem
import model.ClinicSubway
import collection.Lane

@Composable
fun SubwaysList(
    clinicSubways: Lane<ClinicSubway>,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        clinicSubways.forEachIndexed { index, subway ->
            SubwayItem(
                subway = subway,
                modifier = Modifier.padding(
                    start = 16.dp,
                    top = if (index == 0) 8.dp else 4.dp
                )
            )
        }
    }
}
