package app.feed

import functions.BinaryFunction
import lambdas.LambdaFactory
import runtime.BankOption
import runtime.DirectionsView

/** Cached composable lambda of the feed item; its content is empty apart from tracing. */
object FeedItemComposables {
    /**
     * The key -1172430438 is the same value that traceEventStart uses below. Keep the two equal.
     */
    val feedItemLambda: BinaryFunction<BankOption, Int, Unit> = LambdaFactory.create(
        -1172430438, false, FeedItemEmptyLambda
    )

    /**
     * Only the skip check and the paired trace events run here. Nothing is drawn, so a run that is
     * not skipped just marks an empty trace span while tracing is on.
     */
    object FeedItemEmptyLambda : BinaryFunction<BankOption, Int, Unit> {
        override fun invoke(bankOption: BankOption, changed: Int) {
            if ((changed and 0x3) == 0x2 && bankOption.isSkipping()) {
                bankOption.skipToGroupEnd()
            } else {
                if (DirectionsView.isTraceInProgress()) {
                    // ComposableSingletons$FeedItemKt.lambda-1.<anonymous> (FeedItem.kt:136)
                    DirectionsView.traceEventStart(-1172430438, changed, -1, "me.ondoc.patient.features.emc.health.states.feed.ComposableSingletons$FeedItemKt.lambda-1.<anonymous> (FeedItem.kt:136)")
                }
                // The same condition is checked again, so an end event is emitted only alongside
                // the start above.
                if (DirectionsView.isTraceInProgress()) {
                    DirectionsView.traceEventEnd()
                }
            }
        }
    }
}
