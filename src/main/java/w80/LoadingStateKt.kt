/*
 * Draws shimmer skeleton placeholders for a payment screen while it loads. LoadingState remembers
 * one shimmer state and picks one of two layouts based on state.isAddingNewCardSpecific. That same
 * state is passed down so every placeholder animates in step. The card layout attaches the shimmer
 * to each bar on its own, while the payment layout attaches it once to its whole Column, so the
 * rows from ShimPaymentMethod and ShimPaymentMethodRow only need a shape and a background colour.
 */
package w80

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.material3.HorizontalDivider
import com.valentinilk.shimmer.ShimmerBounds
import com.valentinilk.shimmer.shimmer
import j90.LoadingHeader
import app.ui.compose.ListDividerLayout
import com.valentinilk.shimmer.Shimmer as ShimmerState
import com.valentinilk.shimmer.rememberShimmer
import shimmer.createShimmerEffect
import design.EventColors
import ut.shimmerBackground
import ut.shimmerHighlight
import payment.PaymentScreenState2

@Composable
fun LoadingState(state: PaymentScreenState2.LoadingState) {
    Column(Modifier.fillMaxWidth()) {
        // Created inside the Column so both branches share one remembered instance;
        // ShimmerBounds.View ties the sweep to the bounds of each element the shimmer is applied
        // to.
        val shimmerState = rememberShimmer(ShimmerBounds.View, createShimmerEffect(EventColors.Palette.shimmerHighlight()))
        if (state.isAddingNewCardSpecific){
            LoadingStateAddingNewCard(shimmerEventBus = shimmerState)
        }else{
            LoadingStatePayment(shimmerEventBus = shimmerState)
        }
    }
}

@Composable
fun LoadingStateAddingNewCard(
    shimmerEventBus: ShimmerState
){
    Column {
        // Padding comes first so it adds space outside the 12dp bar; clip comes before shimmer and
        // background so both are drawn inside the rounded pill shape.
        Box(
                modifier = Modifier
                        .padding(top = 24.dp)
                        .padding(horizontal = 16.dp)
                        .height(12.dp)
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(100.dp))
                        .shimmer(shimmerEventBus)
                        .background(EventColors.Palette.shimmerBackground())
        )
        // The 80dp end padding makes this bar shorter than the full-width one above, so the stack
        // looks like ragged lines of text.
        Box(
                modifier = Modifier
                        .padding(start = 16.dp, top = 24.dp, end = 80.dp)
                        .height(12.dp)
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(100.dp))
                        .shimmer(shimmerEventBus)
                        .background(EventColors.Palette.shimmerBackground())
        )
        // A 164dp end inset makes this the shortest of the three text-like bars.
        Box(
                modifier = Modifier
                        .padding(start = 16.dp, top = 24.dp, end = 164.dp)
                        .height(12.dp)
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(100.dp))
                        .shimmer(shimmerEventBus)
                        .background(EventColors.Palette.shimmerBackground())
        )
        HorizontalDivider(modifier = Modifier.padding(top = 24.dp))
        Box(
                modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .padding(top = 22.dp)
                        .height(8.dp)
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(100.dp))
                        .shimmer(shimmerEventBus)
                        .background(EventColors.Palette.shimmerBackground())
        )
        // The 48dp height and the smaller 16dp corner radius give a block shape rather than a thin
        // line.
        Box(
                modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .padding(top = 54.dp)
                        .height(48.dp)
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(16.dp))
                        .shimmer(shimmerEventBus)
                        .background(EventColors.Palette.shimmerBackground())
        )

        // Has a fixed 180 by 8 dp size and is centred using the Column scope's align; the vertical
        // padding adds 22dp above and below it.
        Box(
                modifier =
                        Modifier
                                .padding(vertical = 22.dp)
                                .size(180.dp, 8.dp)
                                .align(Alignment.CenterHorizontally)
                                .clip(RoundedCornerShape(100.dp))
                                .shimmer(shimmerEventBus)
                                .background(EventColors.Palette.shimmerBackground())
        )
    }
}

@Composable
fun LoadingStatePayment(
    shimmerEventBus: ShimmerState
) {
    // The shimmer sits on the Column, so the child rows have no shimmer modifier of their own and
    // are animated as a single group.
    Column(modifier = Modifier.shimmer(shimmerEventBus)) {
        LoadingHeader(shimmerEventBus)
        // A fixed count of five identical placeholder rows, each followed by a divider.
        ShimPaymentMethod()
        ShimPaymentMethod()
        ShimPaymentMethod()
        ShimPaymentMethod()
        ShimPaymentMethod()
    }
}

@Composable
fun ShimPaymentMethod() {
    Row(modifier = Modifier.padding(16.dp)) {
        // payment method
        ShimPaymentMethodRow()
    }
    // Emitted after the Row rather than inside it, so the divider is stacked below the row in the
    // parent Column.
    ListDividerLayout()
}

@Composable
fun RowScope.ShimPaymentMethodRow() {
    // Because width(40) comes after the end padding, the visible pill is 40dp wide, followed by a
    // 16dp gap, for 56dp in all.
    Box(
        modifier =
            Modifier
                .height(16.dp)
                .padding(end = 16.dp)
                .width(40.dp)
                .clip(RoundedCornerShape(100.dp))
                .background(EventColors.Palette.shimmerBackground())
    )
    // weight(1f) gives this bar all the width the two fixed-size boxes leave over.
    Box(
        modifier =
            Modifier
                .weight(1f)
                .fillMaxWidth()
                .height(16.dp)
                .clip(RoundedCornerShape(100.dp))
                .background(EventColors.Palette.shimmerBackground())
    )
    // The 40dp start gap pushes the 16dp round dot away from the middle bar, so this box takes
    // 56dp of row width.
    Box(
        modifier =
            Modifier
                .padding(start = 40.dp)
                .size(16.dp)
                .clip(RoundedCornerShape(100.dp))
                .background(EventColors.Palette.shimmerBackground())
    )
}
