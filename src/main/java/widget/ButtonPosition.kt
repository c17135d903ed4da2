package widget

/** Where a screen places a button that ButtonState shows; the code names no position yet. */
enum class ButtonPosition
