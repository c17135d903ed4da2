/*
 * Exposes ctabutton's CtaButtonState in this package under the same name.
 */
package bookingui

typealias CtaButtonState = ctabutton.CtaButtonState
