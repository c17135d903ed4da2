package app.captcha

/** The captcha the server asks to pass, imported here under this package. */
typealias CaptchaMethod = hr0.CaptchaMethod
