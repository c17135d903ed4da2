package app.referral.status

/** The referral lists' filter, as the server's `type` query names it. */
enum class ReferralStatus(val value: String) {
    ACTIVE("active"),
    COMPLETED("completed"),
}
