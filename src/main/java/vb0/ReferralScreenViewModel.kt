package vb0

/** The referral editor's view model, as the doctor search's result handler names it. */
typealias ReferralScreenViewModel = referraledit.ReferralScreenViewModel
