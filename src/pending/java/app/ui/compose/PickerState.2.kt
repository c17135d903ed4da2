package app.ui.compose

import i1.s1_2

/**
 * selectedItem is not checked against items; callers keep them consistent.
 */
data class PickerState(
    val items: s1_2<List<String>>,
    val selectedItem: s1_2<String>
)
