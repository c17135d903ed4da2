package app.fragment.base

import androidx.fragment.app.Fragment

/** This package's result codes, as the record editors call them. */
object ResultSizes {
    fun getUpdateSize(fragment: Fragment): Int = fragment.getSavedSize()

    fun getDeletedSize(fragment: Fragment): Int = fragment.getDeletedSize()
}
