package common

import androidx.compose.runtime.Immutable
import java.time.ZonedDateTime

/** A moment that Compose may treat as stable. */
@Immutable
data class StableZonedDateTime(val value: ZonedDateTime)
