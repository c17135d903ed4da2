/*
 * Makes ctabutton's CtaButtonState available in this package under the same name.
 */
package app.ui

typealias CtaButtonState = ctabutton.CtaButtonState
