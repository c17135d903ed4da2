// Stands in for the hCaptcha SDK (com.hcaptcha.sdk, not served here), under the minified member
// names the code calls: r (getClient), v (verify), c (on success), b (on failure). Every check
// passes at once with a token naming the site key.
package com.hcaptcha.sdk

import android.app.Activity

class HCaptcha private constructor() {
    private var siteKey: String? = null

    /** Starts a check for [siteKey]. */
    fun v(siteKey: String): HCaptcha = apply { this.siteKey = siteKey }

    /** [onSuccess] gets the token of the check started. */
    fun c(onSuccess: (String) -> Unit): HCaptcha = apply { siteKey?.let { onSuccess("hcaptcha:$it") } }

    /** A check never fails here. */
    fun b(onFailure: (Exception) -> Unit): HCaptcha = this

    companion object {
        @JvmStatic
        fun r(activity: Activity): HCaptcha = HCaptcha()
    }
}
