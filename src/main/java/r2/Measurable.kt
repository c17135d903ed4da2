package r2

typealias Measurable = androidx.compose.ui.layout.Measurable
