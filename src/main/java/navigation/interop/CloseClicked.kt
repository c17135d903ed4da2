package navigation.interop

/** The toolbar's navigation button of a legacy screen. */
sealed interface CloseClicked {
    /** The icon [iconRes]; 0 is the theme's up arrow. */
    data class Icon(val iconRes: Int = 0) : CloseClicked

    /** The close (cross) icon. */
    data object Default : CloseClicked
}
