/*
 * Sealed author of a referral: either the user, or a doctor or clinic with a display title.
 */
package app.referral.mapper

sealed class ReferralAuthor {
    data object CreatedByUser: ReferralAuthor()
    data class Doctor(val doctorTitle: String): ReferralAuthor()
    data class Clinic(val clinicTitle: String): ReferralAuthor()
}
