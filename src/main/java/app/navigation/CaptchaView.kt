/*
 * View state contract with one callback for a solved captcha.
 */
package app.navigation

import presentation.ViewState

interface CaptchaView : ViewState {
    fun onCaptchaSolved()
}
