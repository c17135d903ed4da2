package mvp

/** A screen whose content is loading. */
interface CloseClicked {
    /** Shows that the content is loading; a screen that shows nothing for it keeps this. */
    fun showLoading() {}
}
