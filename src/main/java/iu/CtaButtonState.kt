/*
 * ctabutton's CtaButtonState under the same name in this package.
 */
package iu

typealias CtaButtonState = ctabutton.CtaButtonState
