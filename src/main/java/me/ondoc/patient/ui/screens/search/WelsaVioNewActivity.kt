package me.ondoc.patient.ui.screens.search

import android.content.Context
import me.ondoc.patient.core.navigation.Destination
import navigation.openOnRoot
import welsavio.WelsaVioType

/** The clinic search: the root's [Destination.WelsaVio], which takes its filters on its own screen. */
object WelsaVioNewActivity {
    @Suppress("UNUSED_PARAMETER")
    fun start(context: Context, specialization: String?, cityId: Long?, query: String?, location: Boolean) =
        openOnRoot(context, Destination.WelsaVio(WelsaVioType.FIND_MY_CLINIC))
}
