package app.ui

import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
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
 * Hands [onChanged] the field's text once it has rested for [timeoutMs], while [scope] lives. The
 * text the field holds at the start comes first and the first [skip] values are dropped; texts that
 * [isValid] rejects are not handed on.
 */
@OptIn(FlowPreview::class)
fun EditText.debounceTextChanges(
    scope: CoroutineScope,
    onChanged: (String) -> Unit,
    timeoutMs: Long,
    skip: Int,
    isValid: (String) -> Boolean,
) {
    callbackFlow {
        trySend(text?.toString().orEmpty())
        val watcher = doAfterTextChanged { trySend(it?.toString().orEmpty()) }
        awaitClose { removeTextChangedListener(watcher) }
    }
        .drop(skip)
        .debounce(timeoutMs)
        .filter(isValid)
        .onEach(onChanged)
        .launchIn(scope)
}
