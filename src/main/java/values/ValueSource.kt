package values

import java.util.Random

/** A source of pseudo-random values. */
abstract class ValueSource {
    abstract fun next(): Int

    companion object {
        /** Shared by the whole app. */
        val DEFAULT: ValueSource = object : ValueSource() {
            private val random = Random()
            override fun next(): Int = random.nextInt()
        }
    }
}
