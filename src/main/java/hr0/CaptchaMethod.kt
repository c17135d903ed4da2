package hr0

/** The captcha the server asks to pass, with what to do with its token. */
sealed class CaptchaMethod {
    abstract val sitekey: String
    abstract val onSuccess: (String) -> Unit

    class HCaptcha(override val sitekey: String, override val onSuccess: (String) -> Unit) : CaptchaMethod()

    class ReCaptcha(
        override val sitekey: String,
        val action: String,
        override val onSuccess: (String) -> Unit,
        val onError: (Throwable) -> Unit,
    ) : CaptchaMethod()
}
