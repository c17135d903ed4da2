package n2

typealias PointerInputChange = androidx.compose.ui.input.pointer.PointerInputChange
