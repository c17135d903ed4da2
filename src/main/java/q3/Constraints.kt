package q3

typealias Constraints = androidx.compose.ui.unit.Constraints
