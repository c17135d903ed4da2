package app.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * A utility class that handles input debouncing and filtering.
 *
 * This class manages a stream of string inputs, applying debounce timing,
 * drop count, and custom filtering before executing the provided action.
 */
class InputDebouncerImpl(
    scope: CoroutineScope,
    private val onApply: (String) -> Unit,
    filterCondition: (String) -> Boolean,
    debounceMs: Long,
    dropCount: Int,
) : InputListener {

    /**
     * There is no replay, so inputs emitted before the collector starts are lost. The one-slot
     * buffer lets tryEmit succeed while the collector is busy.
     */
    private val inputFlow = MutableSharedFlow<String>(extraBufferCapacity = 1)

    init {
        // drop counts debounced values, not raw inputs, and the filter runs only after that drop.
        inputFlow
            .debounce(debounceMs)
            .drop(dropCount)
            .filter { filterCondition(it) }
            .onEach { onApply(it) }
            .launchIn(scope)
    }

    override fun onInput(input: String) {
        // Returns false and loses the input if the buffer slot is still full.
        inputFlow.tryEmit(input)
    }
}
