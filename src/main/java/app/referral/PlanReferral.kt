package app.referral

/** The plan's clinic [clinicId] as the referrals reach it: its phone and the manager's. */
data class PlanReferral(val clinicId: Long, val clinicPhone: String?, val managerPhone: String?)
