package app.ui

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import kotlinx.coroutines.CoroutineScope

/**
 * Creates an [InputListener] for debounced and filtered text input handling.
 *
 * @param onApply Callback to handle the filtered and debounced input
 * @param filterCondition Predicate to filter which inputs should trigger onApply
 * @param debounceMs Delay to ignore rapid input changes
 * @param dropCount Number of initial emissions to drop
 * @return An [InputListener] that can receive input strings
 */
fun CoroutineScope.createInputDebouncer(
    onApply: (String) -> Unit,
    filterCondition: (String) -> Boolean,
    debounceMs: Long,
    dropCount: Int,
): InputListener = InputDebouncerImpl(this, onApply, filterCondition, debounceMs, dropCount)

/**
 * Binds a debounced text watcher to this [EditText] that filters and processes input changes.
 *
 * @param coroutineScope The coroutine scope for debouncing and filtering operations
 * @param function Callback to handle the filtered and debounced input
 * @param debounceMs Delay to ignore rapid input changes
 * @param dropCount Number of initial emissions to drop
 * @param filterCondition Predicate to filter which inputs should trigger function (default: accepts all)
 */
fun EditText.bindDebouncedTextWatcher(
    coroutineScope: CoroutineScope,
    function: (String) -> Unit,
    debounceMs: Long = 0,
    dropCount: Int = 0,
    filterCondition: (String) -> Boolean = { true }
) {
    // Creates one debouncer per call. Its collector runs as long as coroutineScope. With
    // debounceMs 0, every change passes through. dropCount 1 skips the first settled value.
    val debouncer = coroutineScope.createInputDebouncer(function, filterCondition, debounceMs, dropCount)

    // Adds to any existing watchers, so binding twice delivers each change twice.
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        override fun afterTextChanged(s: Editable?) {
            // A null Editable becomes an empty string, so filterCondition and function may receive
            // empty text.
            val text = s?.toString().orEmpty()

            debouncer.onInput(text)
        }
    })
}
