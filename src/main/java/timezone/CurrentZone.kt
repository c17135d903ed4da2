package timezone

import androidx.compose.runtime.Composable
import java.time.ZoneId

/** The zone the screen shows times in: the device's. */
@Composable
fun currentZoneId(): ZoneId = ZoneId.systemDefault()
