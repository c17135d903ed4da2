package device

import java.util.TimeZone

/** The device's time zone, its IANA name. */
fun currentTimeZone(): String = TimeZone.getDefault().id
