package eh0

/** A service's id as the doctors' search takes it. */
@JvmInline
value class ServiceId(val id: Long)
