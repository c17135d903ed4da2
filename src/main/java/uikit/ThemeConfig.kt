package uikit

import androidx.annotation.ColorRes
import androidx.annotation.StyleRes
import status.EmcMembershipStatus

/** The app theme's settings that views read; Koin holds the one instance. */
class ThemeConfig {

    /** The theme's main (accent) colour. */
    @ColorRes
    val colorRes: Int = R.color.accent

    /** The colour of the main text. */
    @ColorRes
    /** The accent colour's resource. */
    fun accentColor(): Int = colorRes

    /** The accent colour's resource, as the price option sheets read it. */
    fun accentColorRes(): Int = colorRes

    fun primaryTextColor(): Int = R.color.uikit_black

    /** The activities' theme. */
    @StyleRes
    val theme: Int = R.style.Theme_Patient

    /** The theme of bottom sheet dialogs. */
    @StyleRes
    fun bottomSheetTheme(): Int = R.style.ThemeOverlay_Patient_BottomSheetDialog

    /** The theme of date pickers: the app theme's calendar. */
    @StyleRes
    val datePickerThemeResId: Int = R.style.ThemeOverlay_Patient_DatePicker

    fun datePickerTheme(): Int = datePickerThemeResId

    /** The theme of alert dialogs. */
    @StyleRes
    fun dialogTheme(): Int = R.style.ThemeOverlay_Patient_Dialog

    /** [dialogTheme] as a property. */
    val dialogTheme: Int get() = dialogTheme()

    /** How the sign-in screens colour the status bar: in the theme's main colour. */
    fun resolve(): EmcMembershipStatus = EmcMembershipStatus(colorRes)
}
