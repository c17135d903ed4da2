/*
 * Immutable screen state: the terms HTML and the call-to-action button's look.
 */
package l30

import iu.CtaButtonState

internal data class AcceptTermsState(
    val termsTextHtml: String,
    val ctaButtonState: CtaButtonState,
    val ctaButtonText: CtaButtonText
)
