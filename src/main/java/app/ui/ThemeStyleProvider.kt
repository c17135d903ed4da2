/*
 * Builds a TintedStyle whose background, text, icon and stroke all share one color, read from the
 * color resource of the Koin-injected ThemeConfig.
 */
package app.ui

import android.content.Context
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import style.TintedStyle
import uikit.ThemeConfig

object ThemeStyleProvider : KoinComponent {
    private val themeProvider: ThemeConfig by inject()

    fun buildTintedStyle(context: Context): TintedStyle {
        val color = context.getColor(themeProvider.colorRes)
        return TintedStyle.Builder()
            .backgroundColor(color)
            .textColor(color)
            .iconColor(color)
            .strokeColor(color)
            .build()
    }
}
