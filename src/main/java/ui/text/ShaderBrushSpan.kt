/*
 * Text span that paints its characters with a shader brush at a fixed alpha, using a size set from
 * outside. The size is held in Compose state, so the derived shader is recomputed when the size
 * changes and is read each time the span updates its paint.
 */
package ui.text

import android.graphics.Shader
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ShaderBrush

class ShaderBrushSpan(
    val shaderBrush: ShaderBrush,
    val alpha: Float,
) : CharacterStyle(), UpdateAppearance {

    private val sizeState = mutableStateOf(Size.Unspecified)
    var size: Size
        get() = sizeState.value
        set(value) {
            sizeState.value = value
        }

    // No shader until a real, non-empty size has been set
    private val shaderState: State<Shader?> = derivedStateOf {
        if (size == Size.Unspecified || size.isEmpty()) {
            null
        } else {
            shaderBrush.createShader(size)
        }
    }

    override fun updateDrawState(textPaint: TextPaint) {
        textPaint.setAlpha(alpha)
        // While the size is unspecified or empty, this sets the shader to null, so the text draws
        // with the paint's plain color.
        textPaint.shader = shaderState.value
    }
}
