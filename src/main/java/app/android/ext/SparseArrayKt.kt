/*
 * Converts between LongSparseArray and a HashMap keyed by Long, presizing each target to the
 * source's entry count.
 */
package app.android.ext

import android.annotation.SuppressLint

import androidx.collection.LongSparseArray

import java.util.HashMap

@SuppressLint("UseSparseArrays")
fun <T> LongSparseArray<T>.toHashMap(): HashMap<Long, T> {
    return HashMap<Long, T>(size()).apply {
        var i = 0
        val n = size()
        // Walks by index because the sparse array keeps keys and values in parallel slots.
        while (i < n) {
            put(keyAt(i), valueAt(i))
            i++
        }
    }
}

fun <T> Map<Long, T>.toSparseArray(): LongSparseArray<T> {
    val sparseArray: LongSparseArray<T> = LongSparseArray<T>(size)
    entries.forEach { sparseArray.append(it.key, it.value) }
    return sparseArray
}
