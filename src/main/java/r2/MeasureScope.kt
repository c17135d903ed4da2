package r2

typealias MeasureScope = androidx.compose.ui.layout.MeasureScope
