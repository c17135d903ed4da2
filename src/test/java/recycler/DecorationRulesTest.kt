/*
 * Checks the item offsets that LinearSpacingDecoration, GridSpacingDecoration and
 * DividerItemDecoration give, in pixels read from DimenRes. list measures and lays out a
 * RecyclerView by hand at 100 by 1000 px with 10 px rows, so up to 100 rows are attached children
 * and offsets can fetch the child at each position by index. offsets asks the decoration about
 * that one child, passing a fresh RecyclerView.State.
 */
package recycler

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import dimens.DimenRes
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DecorationRulesTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    /** A list of [count] rows 10 px high, laid out, so child i is at adapter position i. */
    private fun list(count: Int) = RecyclerView(context).apply {
        layoutManager = LinearLayoutManager(context)
        adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = count
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(View(parent.context).apply {
                    layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10)
                }) {}
        }
        // With no window, measure and layout are called here so that the children exist.
        measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY))
        layout(0, 0, 100, 1000)
    }

    private fun RecyclerView.ItemDecoration.offsets(parent: RecyclerView, position: Int) =
        Rect().also { getItemOffsets(it, parent.getChildAt(position), parent, RecyclerView.State()) }

    private fun px(res: Int) = context.resources.getDimensionPixelSize(res)

    @Test
    fun linearSpacingGoesOnBothSidesAlongTheAxis() {
        val s = px(DimenRes.margin_half)
        val parent = list(3)
        // Vertical by default: s above and below, none at the sides; HORIZONTAL moves it to left
        // and right.
        assertEquals(Rect(0, s, 0, s), LinearSpacingDecoration(context).offsets(parent, 1))
        assertEquals(Rect(s, 0, s, 0), LinearSpacingDecoration(context, RecyclerView.HORIZONTAL).offsets(parent, 1))
    }

    @Test
    fun gridSpacingHalvesTheInnerEdgesOfTheFirstAndLastRows() {
        val s = px(DimenRes.margin_quarter)
        val parent = list(10)
        val grid = GridSpacingDecoration(context, spanCount = 2)
        // With 2 spans and 10 items there are 5 rows; positions 0 and 1 form the first row and 8
        // and 9 the last, and s / 2 is integer division, so an odd s rounds down.
        assertEquals(Rect(s, s, s / 2, s / 2), grid.offsets(parent, 0))
        assertEquals(Rect(s / 2, s, s, s / 2), grid.offsets(parent, 1))
        assertEquals(Rect(s, s, s, s), grid.offsets(parent, 4))
        assertEquals(Rect(s, s, s, s), grid.offsets(parent, 6))
        assertEquals(Rect(s, s / 2, s / 2, s), grid.offsets(parent, 8))
        assertEquals(Rect(s / 2, s / 2, s, s), grid.offsets(parent, 9))
        assertEquals(Rect(s, s, s, s), GridSpacingDecoration(context).offsets(parent, 0))
    }

    @Test
    fun dividerSpaceIsReservedAboveEveryRowButTheFirst() {
        val parent = list(3)
        val divider = DividerItemDecoration(context)
        assertEquals(0, divider.offsets(parent, 0).top)
        assertEquals(px(DimenRes.divider), divider.offsets(parent, 2).top)
    }
}
