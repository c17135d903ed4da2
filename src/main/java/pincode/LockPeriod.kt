package pincode

/** How long PIN entry stays locked after too many wrong attempts, in milliseconds (0: not locked). */
@JvmInline
value class LockPeriod(val millis: Long)
