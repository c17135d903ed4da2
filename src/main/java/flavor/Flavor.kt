package flavor

import config.EmcAvailability

/** Whether this is the EMC build. */
fun isEmc(): Boolean = EmcAvailability.isEmcAvailable()
