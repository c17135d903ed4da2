/*
 * Exposes ctabutton's CtaButtonState in this package under the same name.
 */
package buttons

typealias CtaButtonState = ctabutton.CtaButtonState
