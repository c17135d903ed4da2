package binding

import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Hands the text typed to [onText] once typing pauses (300 ms), when [accept] lets it through; a
 * new change cancels the one waiting. Runs in [scope], so it stops with it.
 */
fun EditText.bindText(scope: CoroutineScope, onText: (CharSequence) -> Unit, accept: (CharSequence) -> Boolean) {
    var pending: Job? = null
    doAfterTextChanged { editable ->
        val text: CharSequence = editable?.toString().orEmpty()
        pending?.cancel()
        if (accept(text)) {
            pending = scope.launch {
                delay(300)
                onText(text)
            }
        }
    }
}
