package n2

typealias PointerEvent = androidx.compose.ui.input.pointer.PointerEvent
