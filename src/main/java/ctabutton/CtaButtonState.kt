package ctabutton

/**
 * A call-to-action button: tappable, not tappable yet, busy with its action, or with nothing left
 * to do.
 */
enum class CtaButtonState { Enabled, Disabled, Loading, StatusNone }
