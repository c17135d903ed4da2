package extensions

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Calls [onText] with the field's text after each change, [debounceMs] after the last one in a
 * row, in [scope]; the first [skip] changes are not reported.
 */
fun EditText.addTextWatcher(scope: CoroutineScope, onText: (String) -> Unit, debounceMs: Long = 0L, skip: Int = 0) {
    var changes = 0
    var pending: Job? = null
    doAfterTextChanged { editable ->
        if (changes++ < skip) return@doAfterTextChanged
        pending?.cancel()
        val text = editable?.toString().orEmpty()
        pending = scope.launch {
            if (debounceMs > 0) delay(debounceMs)
            onText(text)
        }
    }
}

/** Puts [text] on the clipboard. */
fun Context.copyToClipboard(text: String) {
    (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText(text, text))
}
