/*
 * Defines lazily computed integer result codes: 10 for deleted, 50 for error and 80 for update.
 * Each has a plain and a Min variant with equal values. The Fragment extensions below read only
 * the Min variants.
 */
package app.fragment.base

import androidx.fragment.app.Fragment

val deletedSize: Lazy<Int> = lazy(::defaultDeletedSize)

private fun defaultDeletedSize(): Int = 10

val deletedSizeMin: Lazy<Int> = lazy(::defaultDeletedSizeMin)

private fun defaultDeletedSizeMin(): Int = 10

val errorSize: Lazy<Int> = lazy(::defaultErrorSize)

private fun defaultErrorSize(): Int = 50

val errorSizeMin: Lazy<Int> = lazy(::defaultErrorSizeMin)

private fun defaultErrorSizeMin(): Int = 50

val updateSize: Lazy<Int> = lazy(::defaultUpdateSize)

private fun defaultUpdateSize(): Int = 80

val updateSizeMin: Lazy<Int> = lazy(::defaultUpdateSizeMin)

private fun defaultUpdateSizeMin(): Int = 80

/**
 * For example, RESULT_UPDATE and getSavedSize both give 80 through updateSizeMin.
 */
val Fragment.RESULT_DELETED: Int
    get() = deletedSizeMin.value

val Fragment.RESULT_ERROR: Int
    get() = errorSizeMin.value

val Fragment.RESULT_UPDATE: Int
    get() = updateSizeMin.value

/** The result of a screen that saved its record. */
fun Fragment.getSavedSize(): Int = updateSizeMin.value

/** The result of a screen that removed its record. */
fun Fragment.getDeletedSize(): Int = deletedSizeMin.value
