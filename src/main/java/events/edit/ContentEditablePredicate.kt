/*
 * Answers, as a composable call, whether a content state can be edited.
 */
package events.edit

import androidx.compose.runtime.Composable
import eventmodel.ContentState

object ContentEditablePredicate {
    @Composable
    operator fun invoke(contentState: ContentState): Boolean = contentState.isEditable()
}
