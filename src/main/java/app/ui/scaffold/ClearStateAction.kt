package app.ui.scaffold

import i1.s1_2

class ClearStateAction(
    private val state: s1_2<Any?>
) : () -> Unit {
    public fun clearState() {
        // Every call writes the same null, so repeat calls change nothing further.
        state.value = null
    }

    override fun invoke() {
        clearState()
    }
}
