package app.ui.compose

import androidx.compose.runtime.MutableState

/**
 * Held as MutableState so that reads recompose when the values change.
 * selectedItem is not checked against items; callers keep them consistent.
 */
data class PickerState(
    val items: MutableState<List<String>>,
    val selectedItem: MutableState<String>,
)
