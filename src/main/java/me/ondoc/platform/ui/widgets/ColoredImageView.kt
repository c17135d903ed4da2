/*
 * An image view that tints its drawable with a color filter taken from the tint_color attribute.
 */
package me.ondoc.platform.ui.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import app.android.ext.getColorCompat
import app.resources.R
import app.theme.ThemeConfig
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ColoredImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs), KoinComponent {
    private val themeProvider: ThemeConfig by inject()

    init {
        applyTintColor(attrs)
    }

    @SuppressLint("CustomViewStyleable")
    private fun applyTintColor(attrs: AttributeSet?) {
        // Without XML attributes no color filter is set.
        if (attrs != null) {
            val array = context.obtainStyledAttributes(attrs, R.styleable.ColoredImageViewStates)
            // When the attribute is absent, the color resource from the injected ThemeConfig is
            // used. The TypedArray must be recycled after reading.
            setColorFilter(array.getColor(R.styleable.ColoredImageViewStates_tint_color, context.getColorCompat(themeProvider.colorRes)))
            array.recycle()
        }
    }
}
