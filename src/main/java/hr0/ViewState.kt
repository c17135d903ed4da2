package hr0

import mvp.ViewState as MvpViewState

/**
 * A presenter's screen: loading, errors, dismissal and the captcha the server may ask for. A view
 * that shows none of these (a field inside a screen) leaves them as they are.
 */
interface ViewState : MvpViewState {
    fun onDismissed() {}
    fun setLoadingVisible(isVisible: Boolean) {}
    fun showError(error: String) {}
    fun startCaptcha(captchaMethod: CaptchaMethod) {}
    fun onCaptchaMethod(captchaMethod: CaptchaMethod) {}
    fun showCaptchaError(error: String) {}
    fun setCaptchaLoading(inProgress: Boolean) {}
}
