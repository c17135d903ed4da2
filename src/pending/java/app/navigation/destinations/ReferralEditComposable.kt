package app.navigation.destinations

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import app.ui.scaffold.medicalReferralEditScreen
import e1.a3_2
import kotlin.jvm.functions.Function4
import me.ondoc.patient.core.navigation.Destination

/**
 * This destination is the only one in this group that passes bottomSheetState on, so both
 * arguments count toward skipping.
 */
object ReferralEditComposable : Function4<Destination.MedicalReferrals.MedicalReferralsDetails.Edit, a3_2, Composer, Int, Unit> {

    override fun invoke(destination: Destination.MedicalReferrals.MedicalReferralsDetails.Edit, bottomSheetState: a3_2, composer: Composer, changed: Int) {
        var dirty = changed
        // Bits 1–2 hold the destination's state. When they are zero, the composer compares it and
        // records 4 (changed) or 2 (same).
        if ((changed and 6) == 0) {
            dirty = dirty or (if (composer.changed(destination)) 4 else 2)
        }
        // Bits 4–5 hold bottomSheetState's state: 32 means changed, 16 means the same.
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(bottomSheetState)) 32 else 16)
        }
        // Skip when both arguments are unchanged and the composer allows skipping
        if ((dirty and 0x93) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-2008831390, dirty, -1,
                    "me.ondoc.patient.core.navigation.impl.ComposableSingletons\$ComposeDestinationsProviderImplKt.lambda-25.<anonymous> (ComposeDestinationsProviderImpl.kt:328)")
            }
            // 0x7e keeps both argument slots and drops bits 0 and 7. For example, 0x92 becomes
            // 0x12.
            medicalReferralEditScreen(destination, bottomSheetState, composer, dirty and 0x7e)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
