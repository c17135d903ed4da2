package widget

/** The call-to-action button's state, under this package's name. */
typealias CtaButtonState = ctabutton.CtaButtonState
