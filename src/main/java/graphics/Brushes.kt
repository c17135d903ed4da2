/*
 * Aliases Compose graphics types into this package, with Compose's Color named Color2.
 */
package graphics

typealias Brush = androidx.compose.ui.graphics.Brush
typealias Color2 = androidx.compose.ui.graphics.Color
typealias ShaderBrush = androidx.compose.ui.graphics.ShaderBrush
typealias SolidColor = androidx.compose.ui.graphics.SolidColor
