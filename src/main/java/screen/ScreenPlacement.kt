package screen

/** Where a screen is shown: in the app's root navigation or over it. */
enum class ScreenPlacement { Root, Overlay }
