package t2

typealias PointerInputModifierNode = androidx.compose.ui.node.PointerInputModifierNode
