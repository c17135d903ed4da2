package eventui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.f_2
import androidx.compose.foundation.layout.g_2
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentCompositeKeyHash
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.c_2
import androidx.compose.ui.draw.clip
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import colors.EventColorResolver
import colors.EventColors
import com.valentinilk.shimmer.shimmer
import i1.j4_2
import shimmerstyle.createShimmerEffect

fun EventShimListItem(shimmer: sk.b_2?, composer: Composer, i: Int, i2: Int) {
    var shimmer = shimmer
    var dirty = i
    val composer = composer.startRestartGroup(-676106526)
    // Changed flags of the shimmer parameter
    if ((i and 6) == 0) {
        // This runs only when bits 1–2 of i are clear. If bit 0 of i2 is set (the default
        // shimmer), the composer check is skipped and 2 is used. Otherwise bit 3 of i picks T or
        // E, and a true result gives 4.
        dirty = (if ((i2 and 1) == 0 && (if ((i and 8) == 0) composer.T(shimmer) else composer.E(shimmer))) 4 else 2) or i
    }
    // When the low two bits of dirty equal 2 and composer.k() holds, the whole body is skipped.
    // The restart lambda below is still registered.
    if ((dirty and 3) == 2 && composer.k()) {
        composer.L()
    } else {
        composer.F()
        // When bit 0 of i is set and N() is false, the default shimmer is not rebuilt. Its bits
        // are still dropped from dirty.
        if ((i and 1) != 0 && !composer.N()) {
            composer.L()
            if ((i2 and 1) != 0) {
                dirty = dirty and 14.inv()
            }
        } else if ((i2 and 1) != 0) {
            // Default shimmer tinted with the placeholder color
            shimmer = sk.f_2.a(
                com.valentinilk.shimmer.a_2.c_2.a,
                createShimmerEffect(EventColorResolver.resolveColor(EventColors.Placeholder.Companion, composer, 6)),
                composer,
                com.valentinilk.shimmer.a_2.c_2.b or (sk.i_2.g shl 3),
                0,
            )
            // This clears bits 1–3, so dirty 0b0111 becomes 0b0001.
            dirty = dirty and 14.inv()
        }
        composer.w()
        if (isTraceInProgress()) {
            traceEventStart(-676106526, dirty, -1, "me.ondoc.patient.features.events.shared.ui.state.ext.EventShimListItem (EventShimListItem.kt:35)")
        }

        // Outer column
        val columnModifier = f_2.m(Modifier, 16.dp, 16.dp, 16.dp, 0.dp, 8, null)
            .shimmer(shimmer, composer, (dirty shl 3 and 0x70) or (sk.b_2.d shl 3 or 6), 0)
        // (dirty shl 3 and 0x70) above moves bits 1–3 of dirty to bits 4–6, so dirty 4 gives 0x20.
        val columnPolicy = columnMeasurePolicy(Arrangement.spacedBy(16.dp), Alignment.k(), composer, 6)
        val columnKeyHash = currentCompositeKeyHash(composer, 0)
        val columnLocals = composer.q()
        val columnNodeModifier = c_2.f(composer, columnModifier)
        val columnFactory = ComposeUiNode.a()
        // This check repeats before each of the three node emissions.
        if (composer.l() == null) {
            invalidApplier()
        }
        composer.I()
        // Exactly one of K(factory) or r() runs for each node.
        if (composer.g()) {
            composer.K(columnFactory)
        } else {
            composer.r()
        }
        val columnUpdater = j4_2.a(composer)
        // Policy, locals, key hash, then modifier: the header row and text column repeat this same
        // order.
        j4_2.b(columnUpdater, columnPolicy, ComposeUiNode.e())
        j4_2.b(columnUpdater, columnLocals, ComposeUiNode.g())
        val setColumnKeyHash = ComposeUiNode.b()
        // The key hash is written only when g() holds or the stored value differs.
        if (columnUpdater.g() || columnUpdater.C() != columnKeyHash) {
            columnUpdater.s(columnKeyHash)
            columnUpdater.i(columnKeyHash, setColumnKeyHash)
        }
        j4_2.b(columnUpdater, columnNodeModifier, ComposeUiNode.f())

        // Header row
        val rowPolicy = rowMeasurePolicy(Arrangement.spacedBy(24.dp, Alignment.k()), Alignment.l(), composer, 6)
        val rowKeyHash = currentCompositeKeyHash(composer, 0)
        val rowLocals = composer.q()
        val rowNodeModifier = c_2.f(composer, Modifier)
        val rowFactory = ComposeUiNode.a()
        if (composer.l() == null) {
            invalidApplier()
        }
        composer.I()
        if (composer.g()) {
            composer.K(rowFactory)
        } else {
            composer.r()
        }
        val rowUpdater = j4_2.a(composer)
        j4_2.b(rowUpdater, rowPolicy, ComposeUiNode.e())
        j4_2.b(rowUpdater, rowLocals, ComposeUiNode.g())
        val setRowKeyHash = ComposeUiNode.b()
        if (rowUpdater.g() || rowUpdater.C() != rowKeyHash) {
            rowUpdater.s(rowKeyHash)
            rowUpdater.i(rowKeyHash, setRowKeyHash)
        }
        j4_2.b(rowUpdater, rowNodeModifier, ComposeUiNode.f())

        // Avatar placeholder
        val avatarModifier = g_2.s(Modifier, 32.dp).clip(CircleShape)
        // Every placeholder shape re-resolves this same color.
        val placeholder = EventColors.Placeholder.Companion
        Spacer(avatarModifier.background(EventColorResolver.resolveColor(placeholder, composer, 6)), composer, 0)

        // Text lines column
        val textColumnPolicy = columnMeasurePolicy(Arrangement.h(), Alignment.k(), composer, 0)
        val textColumnKeyHash = currentCompositeKeyHash(composer, 0)
        val textColumnLocals = composer.q()
        val textColumnNodeModifier = c_2.f(composer, Modifier)
        val textColumnFactory = ComposeUiNode.a()
        if (composer.l() == null) {
            invalidApplier()
        }
        composer.I()
        if (composer.g()) {
            composer.K(textColumnFactory)
        } else {
            composer.r()
        }
        val textColumnUpdater = j4_2.a(composer)
        j4_2.b(textColumnUpdater, textColumnPolicy, ComposeUiNode.e())
        j4_2.b(textColumnUpdater, textColumnLocals, ComposeUiNode.g())
        val setTextColumnKeyHash = ComposeUiNode.b()
        if (textColumnUpdater.g() || textColumnUpdater.C() != textColumnKeyHash) {
            textColumnUpdater.s(textColumnKeyHash)
            textColumnUpdater.i(textColumnKeyHash, setTextColumnKeyHash)
        }
        j4_2.b(textColumnUpdater, textColumnNodeModifier, ComposeUiNode.f())

        // The title uses 16.dp with 0.85f. The three lines below use 8.dp with fractions 0.38f,
        // 0.38f and 0.79f, each with an 8.dp argument in f_2.m.
        val titleModifier = g_2.g(g_2.i(Modifier, 16.dp), 0.85f)
        Spacer(
            titleModifier.clip(RoundedCornerShape(100.dp)).background(EventColorResolver.resolveColor(placeholder, composer, 6)),
            composer,
            0,
        )
        Spacer(
            g_2.g(g_2.i(f_2.m(Modifier, 0.dp, 8.dp, 0.dp, 0.dp, 13, null), 8.dp), 0.38f)
                .clip(RoundedCornerShape(100.dp))
                .background(EventColorResolver.resolveColor(placeholder, composer, 6)),
            composer,
            0,
        )
        Spacer(
            g_2.g(g_2.i(f_2.m(Modifier, 0.dp, 8.dp, 0.dp, 0.dp, 13, null), 8.dp), 0.38f)
                .clip(RoundedCornerShape(100.dp))
                .background(EventColorResolver.resolveColor(placeholder, composer, 6)),
            composer,
            0,
        )
        Spacer(
            g_2.g(g_2.i(f_2.m(Modifier, 0.dp, 8.dp, 0.dp, 0.dp, 13, null), 8.dp), 0.79f)
                .clip(RoundedCornerShape(100.dp))
                .background(EventColorResolver.resolveColor(placeholder, composer, 6)),
            composer,
            0,
        )
        // Three I() calls opened nodes above. These two u() calls pair with the text column and
        // the header row, so the divider below falls in the outer column.
        composer.u()
        composer.u()

        // Divider
        Spacer(
            g_2.h(g_2.i(Modifier, 1.dp), 0f, 1, null).background(EventColorResolver.resolveColor(placeholder, composer, 6)),
            composer,
            0,
        )
        // This pairs with the outer column's I().
        composer.u()
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
    // This runs whether or not the body was skipped. The lambda captures shimmer after any default
    // was applied, plus the original i and i2.
    val scope = composer.m()
    if (scope != null) {
        val currentShimmer = shimmer
        scope.a { nextComposer, force -> rerenderEventShimListItem(currentShimmer, i, i2, nextComposer, force) }
    }
}

fun rerenderEventShimListItem(shimmer: sk.b_2?, i: Int, i2: Int, composer: Composer, i3: Int) {
    // OR-ing 1 sets bit 0 (i = 0 becomes 1), and that bit is what the check at the top tests on
    // re-entry.
    EventShimListItem(shimmer, composer, updateChangedFlags(i or 1), i2)
}
