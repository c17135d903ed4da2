package medicine

import java.util.concurrent.atomic.AtomicInteger

/** Request codes that differ within the process, so pending intents and notifications don't replace each other. */
object RequestCodes {
    private val last = AtomicInteger((System.currentTimeMillis() % 100_000).toInt())

    fun nextCode(): Int = last.incrementAndGet()
}
