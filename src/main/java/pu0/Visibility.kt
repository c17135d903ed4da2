package pu0

import android.view.View
import viewext.gone as hideView
import viewext.visibleOrGone as shownOrGone

/** viewext's, under the name the record editors import. */
fun View.gone() = hideView()

var View.visibleOrGone: Boolean
    get() = shownOrGone
    set(value) { shownOrGone = value }
