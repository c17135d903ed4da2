package app.ui.util

import extras.ExtraPair
import extras.ExtraPairs
import extras.LazyFactory
import extras.Triple

/**
 * Each default is built on first read of its Lazy and then kept. Missing numbers use -1 (ints) or
 * -1L (the long pair).
 */
object Defaults {

    private val longStringPair: Lazy<ExtraPair<Long, String>> = LazyFactory.lazyExtra { defaultLongPair() }

    private val intPair: Lazy<ExtraPair<Int, Int>> = LazyFactory.lazyExtra { defaultIntPair() }

    val defaultTriple: Lazy<Triple<String, String, String>> = LazyFactory.lazyExtra { defaultTriple() }

    private fun defaultTriple() = Triple("", "", "")

    private fun defaultIntPair() = ExtraPairs.pair(-1, -1)

    private fun defaultLongPair() = ExtraPairs.pair(-1L, "")

    val defaultLongStringPair: ExtraPair<Long, String>
        get() = longStringPair.value

    val defaultIntPair: ExtraPair<Int, Int>
        get() = intPair.value
}
