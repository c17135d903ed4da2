/*
 * Lets this package name ctabutton's CtaButtonState without importing it.
 */
package app.ui.state

typealias CtaButtonState = ctabutton.CtaButtonState
