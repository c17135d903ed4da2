package mvi

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** Whether screens drop their one-shot effects for now. */
class EffectSuppressor(private val suppressed: MutableStateFlow<Boolean> = MutableStateFlow(false)) {
    fun isSuppressed(): StateFlow<Boolean> = suppressed
}
