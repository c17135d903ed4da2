/*
 * Lets booking code refer to ctabutton.CtaButtonState by its plain name.
 */
package booking

typealias CtaButtonState = ctabutton.CtaButtonState
