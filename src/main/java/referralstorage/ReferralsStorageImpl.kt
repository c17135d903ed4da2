package referralstorage

import kotlinx.coroutines.flow.MutableStateFlow
import referrals.ReferralsCache
import referrals.TreatmentPlan

/** The referral that the details hand over to the editor (Edit's destination carries none). */
interface ReferralsLocalSource {
    var editedReferral: TreatmentPlan?
}

/** One store shared by the referral screens: the referral being edited and the change count. */
class ReferralsStorageImpl : ReferralsLocalSource, ReferralsCache {
    override var editedReferral: TreatmentPlan? = null
    override val changes = MutableStateFlow(0)
    override fun markChanged() {
        changes.value += 1
    }
}
