package ui

/** The call-to-action button's state, imported here under this package. */
typealias CtaButtonState = ctabutton.CtaButtonState
