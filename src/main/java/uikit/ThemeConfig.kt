package uikit

import androidx.annotation.ColorRes

/** The app theme's settings that views read; Koin holds the one instance. */
class ThemeConfig {

    /** The theme's main (accent) colour. */
    @ColorRes
    val colorRes: Int = R.color.accent
}
