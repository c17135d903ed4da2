package app.compat2

import android.window.BackEvent
import androidx.annotation.RequiresApi

/**
 * Reads the fields of a platform back event, which exists from API 34.
 */
@RequiresApi(34)
internal object Api34Impl {
    fun touchX(backEvent: BackEvent): Float = backEvent.touchX

    fun touchY(backEvent: BackEvent): Float = backEvent.touchY

    fun progress(backEvent: BackEvent): Float = backEvent.progress

    fun swipeEdge(backEvent: BackEvent): Int = backEvent.swipeEdge
}
