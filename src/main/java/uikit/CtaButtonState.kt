/*
 * Makes the call-to-action button's state available under this package's name.
 */
package uikit

typealias CtaButtonState = ctabutton.CtaButtonState
