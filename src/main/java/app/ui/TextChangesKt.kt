package app.ui

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The field's text, first as it is and then on each change, while [scope] lives: the first
 * [dropCount] values are dropped (1 drops the text it had), the rest debounced by [debounceMs];
 * [onText] gets each that [filter] lets through. Cancelling [scope] stops watching the field.
 */
@OptIn(FlowPreview::class)
fun EditText.textChangesPairByScope(
    scope: CoroutineScope,
    onText: (String) -> Unit,
    debounceMs: Long,
    dropCount: Int,
    filter: (String) -> Boolean,
) {
    callbackFlow {
        trySend(text.toString())
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                trySend(s?.toString().orEmpty())
            }
        }
        addTextChangedListener(watcher)
        awaitClose { removeTextChangedListener(watcher) }
    }.drop(dropCount).debounce(debounceMs).filter(filter).onEach(onText).launchIn(scope)
}
