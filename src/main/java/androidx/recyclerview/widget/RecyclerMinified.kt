package androidx.recyclerview.widget

/** Minified name of PagerSnapHelper: the list snaps to one page at a time. */
typealias u_2 = PagerSnapHelper

/** Minified name of RecyclerView.ItemDecoration. */
typealias p_2 = RecyclerView.ItemDecoration
