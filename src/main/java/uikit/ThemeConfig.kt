package uikit

import androidx.annotation.ColorRes
import androidx.annotation.StyleRes

/** The app theme's settings that views read; Koin holds the one instance. */
class ThemeConfig {

    /** The theme's main (accent) colour. */
    @ColorRes
    val colorRes: Int = R.color.accent

    /** The activities' theme. */
    @StyleRes
    val theme: Int = R.style.Theme_Patient

    /** The theme of bottom sheet dialogs. */
    @StyleRes
    fun bottomSheetTheme(): Int = R.style.ThemeOverlay_Patient_BottomSheetDialog
}
