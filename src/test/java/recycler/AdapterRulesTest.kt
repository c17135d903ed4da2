/*
 * Checks the position, view type and id rules of TypedItemAdapter, BaseListAdapter and
 * BaseRecyclerAdapter by calling their adapter methods directly, with no RecyclerView attached.
 * Rows records every bindItem call so a test can see the type and item it got. RowsWithAddRow
 * turns each bind into onItemSelected with the row's id, which lets the test see when destroy has
 * let go of the callbacks. The shared rows have ids 7 and 9 and view types 100 and 200.
 */
package recycler

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdapterRulesTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    private data class Row(override val id: Long, override val viewType: Int) : TypedItem

    private class Holder(parent: ViewGroup) : RecyclerView.ViewHolder(View(parent.context))

    private class Rows(context: Context) : TypedItemAdapter<Row>(context) {
        val bound = mutableListOf<Pair<Int, Row>>()
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(parent)
        override fun bindItem(holder: RecyclerView.ViewHolder, viewType: Int, item: Row) {
            bound += viewType to item
        }
    }

    private class RowsWithAddRow(context: Context, callbacks: AdapterCallbacks<Long>) :
        BaseRecyclerAdapter<Row, Long>(context, callbacks) {
        var header = false
        override val itemIdSelector: (Row) -> Long = { it.id }
        override fun hasHeader() = header
        override fun hasFooter() = true
        /**
         * Indexes items directly, so position here is an item index; the base adapter places the
         * header and footer types around it, as the assertions below show.
         */
        override fun getViewType(position: Int) = items[position].viewType
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(parent)
        /**
         * Once callbacks is null this returns Unit and records nothing.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
            callbacks?.onItemSelected(getItem(position).id) ?: Unit
    }

    private val rows = listOf(Row(7, 100), Row(9, 200))

    @Test
    fun typedItemsGiveViewTypeAndStableIdAndBindWithTheirType() {
        val adapter = Rows(context).apply { setItems(rows) }
        assertTrue(adapter.hasStableIds())
        assertEquals(listOf(100, 200), (0..1).map(adapter::getItemViewType))
        assertEquals(listOf(7L, 9L), (0..1).map(adapter::getItemId))
        // Binding position 1 must call bindItem with that row's view type, 200, and rows[1].
        adapter.onBindViewHolder(Holder(android.widget.FrameLayout(context)), 1)
        assertEquals(listOf(200 to rows[1]), adapter.bound)
    }

    @Test
    fun getItemOutOfRangeThrowsExceptInTheListAdapter() {
        val adapter = Rows(context).apply { setItems(rows) }
        assertThrows(IndexOutOfBoundsException::class.java) { adapter.getItem(2) }
        val list = object : BaseListAdapter<String, Holder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(parent)
            override fun onBindViewHolder(holder: Holder, position: Int) = Unit
        }.apply { setItems(listOf("a")) }
        // BaseListAdapter answers null for -1 where the typed adapter threw for 2.
        assertNull(list.getItem(-1))
        assertEquals("a", list.getItem(0))
    }

    @Test
    fun headerAndFooterRowsWrapTheItemsWithoutIdsAndDestroyReleasesCallbacks() {
        val selected = mutableListOf<Long>()
        val adapter = RowsWithAddRow(context, object : AdapterCallbacks<Long> {
            override fun onItemSelected(item: Long) {
                selected += item
            }
        }).apply { setItems(rows) }
        // Without a header, the footer comes right after the two items, at position 2.
        assertEquals(listOf(100, 200, BaseRecyclerAdapter.VIEW_TYPE_FOOTER), (0..2).map(adapter::getItemViewType))

        adapter.header = true
        assertEquals(4, adapter.itemCount)
        // With a header the count is 2 items plus header and footer, 4; since position 2 was
        // VIEW_TYPE_FOOTER above and position 3 is -2 here, that constant is -2.
        assertEquals(listOf(-1, 100, 200, -2), (0..3).map(adapter::getItemViewType))
        assertEquals(listOf(RecyclerView.NO_ID, 7L, 9L, RecyclerView.NO_ID), (0..3).map(adapter::getItemId))
        // getItem takes an adapter position, so 1 is the first row and 0, the header, has no item.
        assertEquals(rows[0], adapter.getItem(1))
        assertThrows(IndexOutOfBoundsException::class.java) { adapter.getItem(0) }

        val holder = Holder(android.widget.FrameLayout(context))
        adapter.onBindViewHolder(holder, 2)
        adapter.destroy()
        // Position 2 recorded id 9 before destroy; this bind after destroy adds nothing.
        adapter.onBindViewHolder(holder, 1)
        assertEquals(listOf(9L), selected)
    }
}
