/*
 * Re-declares CommentsCountView's three captcha methods, each delegating to the inherited default,
 * so implementers need not override them.
 */
package me.ondoc.platform.ui.widgets

import app.captcha.CaptchaMethod
import garnezo.CommentsCountView

interface CaptchaView : CommentsCountView {
    override fun onCaptchaMethod(captchaMethod: CaptchaMethod) = super.onCaptchaMethod(captchaMethod)
    override fun showCaptchaError(error: String) = super.showCaptchaError(error)
    override fun setCaptchaLoading(inProgress: Boolean) = super.setCaptchaLoading(inProgress)
}
