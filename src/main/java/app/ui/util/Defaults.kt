/*
 * Holds shared placeholder values that are built lazily on first access: -1 ids paired with an
 * empty string or with -1, and a triple of empty strings. The getters return the cached instance
 * each time.
 */
package app.ui.util

import extras.ExtraPair

object Defaults {

    private val longStringPair: Lazy<ExtraPair<Long, String>> = lazy { defaultLongPair() }

    private val intPair: Lazy<ExtraPair<Int, Int>> = lazy { defaultIntPair() }

    val defaultTriple: Lazy<Triple<String, String, String>> = lazy { defaultTriple() }

    private fun defaultTriple() = Triple("", "", "")

    private fun defaultIntPair() = Pair(-1, -1)

    private fun defaultLongPair() = Pair(-1L, "")

    val defaultLongStringPair: ExtraPair<Long, String>
        get() = longStringPair.value

    val defaultIntPair: ExtraPair<Int, Int>
        get() = intPair.value
}
