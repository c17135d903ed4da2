package uistate

/** The main button's state, as the clinic selection names it under this package. */
typealias CtaButtonState = ctabutton.CtaButtonState
