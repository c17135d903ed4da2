package ctabutton

/** A call-to-action button: tappable, busy with its action, or with nothing left to do. */
enum class CtaButtonState { Enabled, Loading, StatusNone }
