// Stands in for Google's reCAPTCHA SDK (com.google.android.recaptcha, not served here): every
// check passes at once with a token naming the site key and action.
package com.google.android.recaptcha

import android.app.Application

object Recaptcha {
    suspend fun getClient(application: Application, siteKey: String): Result<RecaptchaClient> =
        Result.success(RecaptchaClient(siteKey))
}

class RecaptchaClient(private val siteKey: String) {
    suspend fun execute(action: RecaptchaAction): Result<String> = Result.success("recaptcha:$siteKey:${action.action}")
}

class RecaptchaAction private constructor(val action: String) {
    companion object {
        fun custom(action: String): RecaptchaAction = RecaptchaAction(action)
    }
}
