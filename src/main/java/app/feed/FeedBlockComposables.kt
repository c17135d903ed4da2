package app.feed

import androidx.compose.foundation.layout.f_2
import androidx.compose.ui.e_2
import app.resources.DrawableRes
import drawables.FeedDrawables
import functions.BinaryFunction
import lambdas.LambdaFactory
import runtime.BankOption
import runtime.DirectionsView
import strings.StringRes
import text.StringResources
import units.DpUnit
import widgets.Spacers

/**
 * Cached composable lambdas of the feed block. Each one skips its content when the
 * composer reports that nothing changed, and brackets its content with trace events.
 */
object FeedBlockComposables {
    /**
     * The key -1573439986 is the same value that traceEventStart uses in invoke below. Change both
     * together so trace events stay tied to this lambda.
     */
    val garnezoAccessLambda: BinaryFunction<BankOption, Int, Unit> = LambdaFactory.create(
        -1573439986, false, FeedBlockGarnezoLambda
    )

    /**
     * Draws the garnezo-access info card with both a title and a description. It passes false,
     * false and null, then bankOption, then 0 and 56.
     */
    object FeedBlockGarnezoLambda : BinaryFunction<BankOption, Int, Unit> {
        override fun invoke(bankOption: BankOption, changed: Int) {
            // Skipping needs both checks: the low two bits of changed must equal 2, and bankOption
            // must report isSkipping. With changed = 6, 6 and 3 = 2, so the content may be
            // skipped. With changed = 7 or 0 the result is 3 or 0, so the card is always drawn.
            if ((changed and 0x3) == 0x2 && bankOption.isSkipping()) {
                // This path jumps past the whole content, so neither a trace event nor the card is
                // emitted.
                bankOption.skipToGroupEnd()
            } else {
                // Tracing is optional. When it is off, no events are emitted and the card is still
                // drawn.
                if (DirectionsView.isTraceInProgress()) {
                    // ComposableSingletons$FeedBlockKt.lambda-1.<anonymous> (FeedBlock.kt:122)
                    DirectionsView.traceEventStart(-1573439986, changed, -1, "me.ondoc.patient.features.emc.health.states.feed.ComposableSingletons$FeedBlockKt.lambda-1.<anonymous> (FeedBlock.kt:122)")
                }
                // Both strings are resolved through bankOption on every run that is not skipped.
                LaneState.infoCard(
                    DrawableRes.ic_feed_access_garnezo,
                    StringResources.resolve(StringRes.share_access_to_doctor, bankOption, 0),
                    StringResources.resolve(StringRes.share_garnezo_to_doctor, bankOption, 0),
                    false,
                    false,
                    null,
                    bankOption,
                    0, 56)
                // This check repeats the start condition, so an end event follows a start only
                // while tracing stays on.
                if (DirectionsView.isTraceInProgress()) {
                    DirectionsView.traceEventEnd()
                }
            }
        }
    }

    /**
     * Same key rule as the other lambdas: -989667850 must match the trace key in
     * FeedBlockSpacerLambda2.
     */
    val spacerLambda2: BinaryFunction<BankOption, Int, Unit> = LambdaFactory.create(
        -989667850, false, FeedBlockSpacerLambda2
    )

    /**
     * This body is identical to FeedBlockSpacerLambda3, 5, 6, 8, 9 and 11. Only the keys differ,
     * so change the gap in all of them to keep the spacing uniform.
     */
    object FeedBlockSpacerLambda2 : BinaryFunction<BankOption, Int, Unit> {
        override fun invoke(bankOption: BankOption, changed: Int) {
            if ((changed and 0x3) == 0x2 && bankOption.isSkipping()) {
                bankOption.skipToGroupEnd()
            } else {
                if (DirectionsView.isTraceInProgress()) {
                    // ComposableSingletons$FeedBlockKt.lambda-2.<anonymous> (FeedBlock.kt:199)
                    DirectionsView.traceEventStart(-989667850, changed, -1, "me.ondoc.patient.features.emc.health.states.feed.ComposableSingletons$FeedBlockKt.lambda-2.<anonymous> (FeedBlock.kt:199)")
                }
                // Passes DpUnit.of(8) and a trailing 6. Every spacer in this object uses these
                // same values.
                Spacers.spacer(f_2.i(
                    e_2.a_7, DpUnit.of(8)), bankOption, 6)
                if (DirectionsView.isTraceInProgress()) {
                    DirectionsView.traceEventEnd()
                }
            }
        }
    }

    val spacerLambda3: BinaryFunction<BankOption, Int, Unit> = LambdaFactory.create(
        -820524075, false, FeedBlockSpacerLambda3
    )

    object FeedBlockSpacerLambda3 : BinaryFunction<BankOption, Int, Unit> {
        override fun invoke(bankOption: BankOption, changed: Int) {
            if ((changed and 0x3) == 0x2 && bankOption.isSkipping()) {
                bankOption.skipToGroupEnd()
            } else {
                if (DirectionsView.isTraceInProgress()) {
                    // ComposableSingletons$FeedBlockKt.lambda-3.<anonymous> (FeedBlock.kt:236)
                    DirectionsView.traceEventStart(-820524075, changed, -1, "me.ondoc.patient.features.emc.health.states.feed.ComposableSingletons$FeedBlockKt.lambda-3.<anonymous> (FeedBlock.kt:236)")
                }
                Spacers.spacer(f_2.i(
                    e_2.a_7, DpUnit.of(8)), bankOption, 6)
                if (DirectionsView.isTraceInProgress()) {
                    DirectionsView.traceEventEnd()
                }
            }
        }
    }

    /**
     * The key 52482675 matches the trace key inside FeedBlockProfileLambda.
     */
    val profileShareLambda: BinaryFunction<BankOption, Int, Unit> = LambdaFactory.create(
        52482675, false, FeedBlockProfileLambda
    )

    /**
     * Draws the profile-share card with a title only; the second text is null.
     */
    object FeedBlockProfileLambda : BinaryFunction<BankOption, Int, Unit> {
        override fun invoke(bankOption: BankOption, changed: Int) {
            if ((changed and 0x3) == 0x2 && bankOption.isSkipping()) {
                bankOption.skipToGroupEnd()
            } else {
                if (DirectionsView.isTraceInProgress()) {
                    // ComposableSingletons$FeedBlockKt.lambda-4.<anonymous> (FeedBlock.kt:244)
                    DirectionsView.traceEventStart(52482675, changed, -1, "me.ondoc.patient.features.emc.health.states.feed.ComposableSingletons$FeedBlockKt.lambda-4.<anonymous> (FeedBlock.kt:244)")
                }
                // This call ends in 0, 60, while the cards with a description end in 0, 56. Since
                // 60 - 56 = 4, the two differ only in the bit of value 4, and that bit goes with
                // the null second text.
                LaneState.infoCard(
                    DrawableRes.ic_family_share_profile,
                    StringResources.resolve(StringRes.user_offers_access_to_profile, bankOption, 0),
                    null,
                    false,
                    false,
                    null,
                    bankOption,
                    0, 60)
                if (DirectionsView.isTraceInProgress()) {
                    DirectionsView.traceEventEnd()
                }
            }
        }
    }

    val spacerLambda5: BinaryFunction<BankOption, Int, Unit> = LambdaFactory.create(
        -313092750, false, FeedBlockSpacerLambda5
    )

    object FeedBlockSpacerLambda5 : BinaryFunction<BankOption, Int, Unit> {
        override fun invoke(bankOption: BankOption, changed: Int) {
            if ((changed and 0x3) == 0x2 && bankOption.isSkipping()) {
                bankOption.skipToGroupEnd()
            } else {
                if (DirectionsView.isTraceInProgress()) {
                    // ComposableSingletons$FeedBlockKt.lambda-5.<anonymous> (FeedBlock.kt:304)
                    DirectionsView.traceEventStart(-313092750, changed, -1, "me.ondoc.patient.features.emc.health.states.feed.ComposableSingletons$FeedBlockKt.lambda-5.<anonymous> (FeedBlock.kt:304)")
                }
                Spacers.spacer(f_2.i(
                    e_2.a_7, DpUnit.of(8)), bankOption, 6)
                if (DirectionsView.isTraceInProgress()) {
                    DirectionsView.traceEventEnd()
                }
            }
        }
    }

    val spacerLambda6: BinaryFunction<BankOption, Int, Unit> = LambdaFactory.create(
        25194800, false, FeedBlockSpacerLambda6
    )

    object FeedBlockSpacerLambda6 : BinaryFunction<BankOption, Int, Unit> {
        override fun invoke(bankOption: BankOption, changed: Int) {
            if ((changed and 0x3) == 0x2 && bankOption.isSkipping()) {
                bankOption.skipToGroupEnd()
            } else {
                if (DirectionsView.isTraceInProgress()) {
                    // ComposableSingletons$FeedBlockKt.lambda-6.<anonymous> (FeedBlock.kt:354)
                    DirectionsView.traceEventStart(25194800, changed, -1, "me.ondoc.patient.features.emc.health.states.feed.ComposableSingletons$FeedBlockKt.lambda-6.<anonymous> (FeedBlock.kt:354)")
                }
                Spacers.spacer(f_2.i(
                    e_2.a_7, DpUnit.of(8)), bankOption, 6)
                if (DirectionsView.isTraceInProgress()) {
                    DirectionsView.traceEventEnd()
                }
            }
        }
    }

    val loyaltyTermsLambda: BinaryFunction<BankOption, Int, Unit> = LambdaFactory.create(
        1546073501, false, FeedBlockLoyaltyLambda
    )

    /**
     * Draws the loyalty-terms card with a title and a description. Like the garnezo card, it ends
     * in 0, 56.
     */
    object FeedBlockLoyaltyLambda : BinaryFunction<BankOption, Int, Unit> {
        override fun invoke(bankOption: BankOption, changed: Int) {
            if ((changed and 0x3) == 0x2 && bankOption.isSkipping()) {
                bankOption.skipToGroupEnd()
            } else {
                if (DirectionsView.isTraceInProgress()) {
                    // ComposableSingletons$FeedBlockKt.lambda-7.<anonymous> (FeedBlock.kt:365)
                    DirectionsView.traceEventStart(1546073501, changed, -1, "me.ondoc.patient.features.emc.health.states.feed.ComposableSingletons$FeedBlockKt.lambda-7.<anonymous> (FeedBlock.kt:365)")
                }
                // Both loyalty strings are resolved on each run that is not skipped.
                LaneState.infoCard(
                    DrawableRes.ic_loyalty_heart,
                    StringResources.resolve(StringRes.loyalty_terms_changed_title, bankOption, 0),
                    StringResources.resolve(StringRes.loyalty_terms_changed_desc, bankOption, 0),
                    false,
                    false,
                    null,
                    bankOption,
                    0, 56)
                if (DirectionsView.isTraceInProgress()) {
                    DirectionsView.traceEventEnd()
                }
            }
        }
    }

    val spacerLambda8: BinaryFunction<BankOption, Int, Unit> = LambdaFactory.create(
        1201157756, false, FeedBlockSpacerLambda8
    )

    object FeedBlockSpacerLambda8 : BinaryFunction<BankOption, Int, Unit> {
        override fun invoke(bankOption: BankOption, changed: Int) {
            if ((changed and 0x3) == 0x2 && bankOption.isSkipping()) {
                bankOption.skipToGroupEnd()
            } else {
                if (DirectionsView.isTraceInProgress()) {
                    // ComposableSingletons$FeedBlockKt.lambda-8.<anonymous> (FeedBlock.kt:372)
                    DirectionsView.traceEventStart(1201157756, changed, -1, "me.ondoc.patient.features.emc.health.states.feed.ComposableSingletons$FeedBlockKt.lambda-8.<anonymous> (FeedBlock.kt:372)")
                }
                Spacers.spacer(f_2.i(
                    e_2.a_7, DpUnit.of(8)), bankOption, 6)
                if (DirectionsView.isTraceInProgress()) {
                    DirectionsView.traceEventEnd()
                }
            }
        }
    }

    val spacerLambda9: BinaryFunction<BankOption, Int, Unit> = LambdaFactory.create(
        1370301531, false, FeedBlockSpacerLambda9
    )

    object FeedBlockSpacerLambda9 : BinaryFunction<BankOption, Int, Unit> {
        override fun invoke(bankOption: BankOption, changed: Int) {
            if ((changed and 0x3) == 0x2 && bankOption.isSkipping()) {
                bankOption.skipToGroupEnd()
            } else {
                if (DirectionsView.isTraceInProgress()) {
                    // ComposableSingletons$FeedBlockKt.lambda-9.<anonymous> (FeedBlock.kt:392)
                    DirectionsView.traceEventStart(1370301531, changed, -1, "me.ondoc.patient.features.emc.health.states.feed.ComposableSingletons$FeedBlockKt.lambda-9.<anonymous> (FeedBlock.kt:392)")
                }
                Spacers.spacer(f_2.i(
                    e_2.a_7, DpUnit.of(8)), bankOption, 6)
                if (DirectionsView.isTraceInProgress()) {
                    DirectionsView.traceEventEnd()
                }
            }
        }
    }

    val emailNoteLambda: BinaryFunction<BankOption, Int, Unit> = LambdaFactory.create(
        1884361051, false, FeedBlockEmailNoteLambda
    )

    /**
     * Draws the email note card. Its icon comes from FeedDrawables rather than DrawableRes.
     */
    object FeedBlockEmailNoteLambda : BinaryFunction<BankOption, Int, Unit> {
        override fun invoke(bankOption: BankOption, changed: Int) {
            if ((changed and 0x3) == 0x2 && bankOption.isSkipping()) {
                bankOption.skipToGroupEnd()
            } else {
                if (DirectionsView.isTraceInProgress()) {
                    // ComposableSingletons$FeedBlockKt.lambda-10.<anonymous> (FeedBlock.kt:403)
                    DirectionsView.traceEventStart(1884361051, changed, -1, "me.ondoc.patient.features.emc.health.states.feed.ComposableSingletons$FeedBlockKt.lambda-10.<anonymous> (FeedBlock.kt:403)")
                }
                // The second text is null, so the trailing value is 60, matching the profile-share
                // card.
                LaneState.infoCard(
                    FeedDrawables.ic_feed_email,
                    StringResources.resolve(StringRes.feed_emcmos_health_strategy_note, bankOption, 0),
                    null,
                    false,
                    false,
                    null,
                    bankOption,
                    0, 60)
                if (DirectionsView.isTraceInProgress()) {
                    DirectionsView.traceEventEnd()
                }
            }
        }
    }

    val spacerLambda11: BinaryFunction<BankOption, Int, Unit> = LambdaFactory.create(
        1539445306, false, FeedBlockSpacerLambda11
    )

    object FeedBlockSpacerLambda11 : BinaryFunction<BankOption, Int, Unit> {
        override fun invoke(bankOption: BankOption, changed: Int) {
            if ((changed and 0x3) == 0x2 && bankOption.isSkipping()) {
                bankOption.skipToGroupEnd()
            } else {
                if (DirectionsView.isTraceInProgress()) {
                    // ComposableSingletons$FeedBlockKt.lambda-11.<anonymous> (FeedBlock.kt:409)
                    DirectionsView.traceEventStart(1539445306, changed, -1, "me.ondoc.patient.features.emc.health.states.feed.ComposableSingletons$FeedBlockKt.lambda-11.<anonymous> (FeedBlock.kt:409)")
                }
                Spacers.spacer(f_2.i(
                    e_2.a_7, DpUnit.of(8)), bankOption, 6)
                if (DirectionsView.isTraceInProgress()) {
                    DirectionsView.traceEventEnd()
                }
            }
        }
    }
}
