package events.edit

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import binding.ViewBinder
import eventmodel.ContentState

/**
 * Reports during composition whether the given content can be edited.
 */
object ContentEditablePredicate : ViewBinder<ContentState, Composer, Int, Boolean> {
    override fun invoke(contentState: ContentState, composer: Composer, changedFlags: Int): Boolean {
        composer.U(-918269475)
        if (isTraceInProgress()) {
            traceEventStart(
                -918269475,
                changedFlags,
                -1,
                "me.ondoc.patient.features.events.details.edit.ui.EventEditScreen.<anonymous> (EventEditScreen.kt:338)",
            )
        }

        // The result is kept in a local so that the trace end and the closing call still run
        // before returning.
        val isEditable = contentState.isEditable()

        if (isTraceInProgress()) {
            traceEventEnd()
        }
        // Paired with the call at entry. A return placed earlier would skip it.
        composer.O()
        return isEditable
    }
}
