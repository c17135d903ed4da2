/*
 * Turns any referral state into a loaded one and calls store actions, such as status selection and
 * page loading, as side effects.
 */
package app.referral.mapper

import app.referral.status.ReferralStatus
import java.time.ZoneId
import me.ondoc.patient.core.navigation.Destination.MedicalReferrals.MedicalReferralsList
import me.ondoc.platform.config.JsonConfig

fun ReferralsStore.reduceReferralList(
    state: ReferralState,
    jsonConfig: JsonConfig,
    destination: MedicalReferralsList,
    zoneId: ZoneId,
): ReferralState.Loaded {
    return when (state) {
        is ReferralState.Empty, is ReferralState.Initial -> {
            // Completed mode filters to completed referrals and shows no directions view. Active
            // and Default modes filter to active referrals and show a plan view gated by the
            // config flag.
            val directions = when (destination.mode) {
                MedicalReferralsList.Mode.Completed -> {
                    selectStatus(ReferralStatus.COMPLETED)
                    DirectionsView.None
                }
                MedicalReferralsList.Mode.Active, MedicalReferralsList.Mode.Default -> {
                    selectStatus(ReferralStatus.ACTIVE)
                    DirectionsView.Plan(jsonConfig.isTreatmentPlanAddingEnabled)
                }
            }
            initialLoadedState(directions, zoneId)
        }
        is ReferralState.Loaded -> {
            state.copy(
                items =  if (state.items.lastOrNull() is PeldeNiaPresenter.Plan) {
                    loadMore()
                    state.items.filterIsInstance<PeldeNiaPresenter.Item>() + PeldeNiaPresenter.Loading
                } else {
                    state.items
                }
            )
        }
    }
}
