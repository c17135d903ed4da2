package app.navigation.destinations

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import e1.a3_2
import kotlin.jvm.functions.Function4
import me.ondoc.patient.core.navigation.Destination
import referralview.MedicalReferralViewScreen

/**
 * Shows the referral view for a destination. bottomSheetState is never read, so it plays no part
 * in skipping.
 */
object ReferralViewComposable : Function4<Destination.MedicalReferrals.MedicalReferralsDetails.View, a3_2, Composer, Int, Unit> {

    override fun invoke(destination: Destination.MedicalReferrals.MedicalReferralsDetails.View, bottomSheetState: a3_2, composer: Composer, changed: Int) {
        var dirty = changed
        // Zero in bits 1–2 means the caller left the destination's state open. The composer then
        // compares it and records 4 if it changed, or 2 if not.
        if ((dirty and 6) == 0) {
            dirty = dirty or (if (composer.changed(destination)) 4 else 2)
        }
        // Skip when the destination is unchanged and the composer allows skipping
        if ((dirty and 0x83) == 130 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(168710302, dirty, -1,
                    "me.ondoc.patient.core.navigation.impl.ComposableSingletons\$ComposeDestinationsProviderImplKt.lambda-24.<anonymous> (ComposeDestinationsProviderImpl.kt:322)")
            }
            // Masking with 0xe passes on only the destination's bits. For example, dirty 0x82
            // becomes 2.
            MedicalReferralViewScreen(destination, composer, dirty and 0xe)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
