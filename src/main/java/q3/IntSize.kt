package q3

typealias IntSize = androidx.compose.ui.unit.IntSize
