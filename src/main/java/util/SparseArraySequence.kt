package util

import android.util.SparseArray
import androidx.core.util.valueIterator

/**
 * The values of [array] in key order, read from the array each time the sequence is iterated.
 */
class SparseArraySequence<T>(private val array: SparseArray<T>) : Sequence<T> {
    override fun iterator(): Iterator<T> = array.valueIterator()
}
