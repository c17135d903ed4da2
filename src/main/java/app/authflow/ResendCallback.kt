/*
 * Single-method callback that triggers a resend, with no arguments and no result.
 */
package app.authflow

interface ResendCallback {
    fun resend()
}
