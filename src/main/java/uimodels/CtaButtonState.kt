/*
 * Exposes ctabutton's button state type under the uimodels package.
 */
package uimodels

typealias CtaButtonState = ctabutton.CtaButtonState
