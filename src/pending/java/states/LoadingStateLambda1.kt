package states

import alignment.Alignments
import callbacks.ViewBinder
import clipping.Clipping
import composition.Composer
import composition.CompositionHelpers
import composition.LocalValueMap
import composition.NodeUpdater
import composition.Tracing
import dimensions.PatientProfileMapper
import kotlin.Unit
import layouts.ColumnPolicies
import layouts.ColumnScopes
import layouts.ExaminationDetailsPresenter
import layouts.PaymentStatusResult
import measure.SecondaryFilterEvent
import nodes.UiNode
import scopes.BoxScope
import shapes.Shapes
import theme.EventColorResolver
import theme.EventColors
import androidx.compose.foundation.layout.g_2 as sizeLayout

/**
 * Draws a column of six rounded bars in the placeholder colour. The bars alternate between one
 * built from 16 and 0.7 and one built from 8 and 0.5.
 */
internal object LoadingStateLambda1 : ViewBinder<BoxScope, Composer, Int, Unit> {
    override operator fun invoke(BoxScope: BoxScope, Composer: Composer, changed: Int) {
        // This may skip only when bit 16 is set, bit 1 is clear and the composer allows skipping.
        // With changed = 16, 16 and 17 gives 16, so it can skip; with changed = 17 it gives 17, so
        // it always redraws.
        if (((changed and 17) == 16) && Composer.isSkipping()) {
            Composer.skipToGroupEnd()
        } else {
            if (Tracing.isTracing()) {
                Tracing.traceStart(1149370879, changed, -1,
                    "me.ondoc.patient.features.finances.wallet.ui.list.states.ComposableSingletons\$LoadingStateKt.lambda-1.<anonymous> (LoadingState.kt:48)"
                )
            }
            val Modifier: androidx.compose.ui.e_2 = androidx.compose.ui.e_2.a_7
            val measurePolicy: SecondaryFilterEvent = ColumnPolicies.measurePolicy(ExaminationDetailsPresenter.INSTANCE.topArrangement(), Alignments.Companion.start(),
                Composer, 0)
            val compositeKeyHash: Int = CompositionHelpers.currentKeyHash(Composer, 0)
            val localMap: LocalValueMap =
                Composer.currentLocalValues()
            val contentModifier: androidx.compose.ui.e_2 = androidx.compose.ui.c_2.f(Composer, Modifier)
            val node = UiNode.Companion
            val factory = node.factory()
            // A missing applier is reported, but the node is still emitted afterwards.
            if (Composer.applier() == null) {
                CompositionHelpers.reportMissingApplier()
            }
            // Emit the column node, creating it on insertion or reusing the existing one
            Composer.startNode()
            if (Composer.isInserting()) {
                Composer.createNode(factory)
            } else {
                Composer.useNode()
            }
            val composer1: Composer = NodeUpdater.wrap(Composer)
            NodeUpdater.set(composer1, measurePolicy, node.measurePolicySetter())
            NodeUpdater.set(composer1, localMap, node.localValuesSetter())
            val setCompositeKeyHash = node.keyHashSetter()
            // The key hash is written only on first insertion or when it differs from the
            // remembered one, so an unchanged hash is not reapplied on every recomposition.
            if (composer1.isInserting() || composer1.rememberedValue() != compositeKeyHash) {
                composer1.updateRememberedValue(compositeKeyHash)
                composer1.applyValue(compositeKeyHash, setCompositeKeyHash)
            }
            NodeUpdater.set(composer1, contentModifier, node.modifierSetter())
            val arrangement = ColumnScopes.INSTANCE
            // Every bar starts again from this base modifier rather than from the previous bar's
            // modifier, so the 16 and 32 values never add up.
            val Modifier3: androidx.compose.ui.e_2 = Modifier
            var measurePolicy2: androidx.compose.ui.e_2 = Clipping.clip(sizeLayout.g(sizeLayout.i(Modifier3, PatientProfileMapper.fromValue(16f)),
               0.7f), Shapes.rounded(PatientProfileMapper.fromValue(100f)))
            val colors = EventColors.Placeholder.Companion
            PaymentStatusResult.render(androidx.compose.foundation.a_2.d(measurePolicy2,
               EventColorResolver.resolve(colors, Composer, 6), null, 2,
                null), Composer, 0)
            // The second value alternates: 16 before each 8 bar and 32 before each 16 bar. This
            // gives three pairs of a 16 bar followed by an 8 bar.
            measurePolicy2 = androidx.compose.foundation.layout.f_2.m(Modifier3, 0.0f,
                PatientProfileMapper.fromValue(16f), 0.0f, 0.0f, 13, null)
            PaymentStatusResult.render(androidx.compose.foundation.a_2.d(Clipping.clip(sizeLayout.g(sizeLayout.i(measurePolicy2, PatientProfileMapper.fromValue(8f)),
               0.5f), Shapes.rounded(PatientProfileMapper.fromValue(100f))),
               EventColorResolver.resolve(colors, Composer, 6), null, 2,
                null), Composer, 0)
            measurePolicy2 =
                androidx.compose.foundation.layout.f_2.m(Modifier3, 0.0f, PatientProfileMapper.fromValue(32f), 0.0f,
                    0.0f, 13, null)
            PaymentStatusResult.render(androidx.compose.foundation.a_2.d(Clipping.clip(sizeLayout.g(sizeLayout.i(measurePolicy2, PatientProfileMapper.fromValue(16f)),
               0.7f), Shapes.rounded(PatientProfileMapper.fromValue(100f))),
               EventColorResolver.resolve(colors, Composer, 6), null, 2,
                null), Composer, 0)
            measurePolicy2 =
                androidx.compose.foundation.layout.f_2.m(Modifier3, 0.0f, PatientProfileMapper.fromValue(16f), 0.0f,
                    0.0f, 13, null)
            PaymentStatusResult.render(androidx.compose.foundation.a_2.d(Clipping.clip(sizeLayout.g(sizeLayout.i(measurePolicy2, PatientProfileMapper.fromValue(8f)),
               0.5f), Shapes.rounded(PatientProfileMapper.fromValue(100f))),
               EventColorResolver.resolve(colors, Composer, 6), null, 2,
                null), Composer, 0)
            measurePolicy2 =
                androidx.compose.foundation.layout.f_2.m(Modifier3, 0.0f, PatientProfileMapper.fromValue(32f), 0.0f,
                    0.0f, 13, null)
            PaymentStatusResult.render(androidx.compose.foundation.a_2.d(Clipping.clip(sizeLayout.g(sizeLayout.i(measurePolicy2, PatientProfileMapper.fromValue(16f)),
               0.7f), Shapes.rounded(PatientProfileMapper.fromValue(100f))),
               EventColorResolver.resolve(colors, Composer, 6), null, 2,
                null), Composer, 0)
            measurePolicy2 =
                androidx.compose.foundation.layout.f_2.m(Modifier3, 0.0f, PatientProfileMapper.fromValue(16f), 0.0f,
                    0.0f, 13, null)
            PaymentStatusResult.render(androidx.compose.foundation.a_2.d(Clipping.clip(sizeLayout.g(sizeLayout.i(measurePolicy2, PatientProfileMapper.fromValue(8f)),
               0.5f), Shapes.rounded(PatientProfileMapper.fromValue(100f))),
               EventColorResolver.resolve(colors, Composer, 6), null, 2,
                null), Composer, 0)
            // This closes the node opened by startNode. Bars rendered between the two calls belong
            // to this column.
            Composer.endNode()
            // Guarded by the same check as traceStart, so start and end stay paired.
            if (Tracing.isTracing()) {
                Tracing.traceEnd()
            }
        }
    }
}
