package hr0

import mvp.ViewState as MvpViewState

/** A presenter's screen: loading, errors, dismissal and the captcha the server may ask for. */
interface ViewState : MvpViewState {
    fun onDismissed()
    fun setLoadingVisible(isVisible: Boolean)
    fun showError(error: String)
    fun startCaptcha(captchaMethod: CaptchaMethod)
}
