package z1

typealias FocusState = androidx.compose.ui.focus.FocusState
