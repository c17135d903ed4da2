/*
 * An Identifiable item that also carries its RecyclerView view type.
 */
package recycler

interface TypedItem : Identifiable {
    val viewType: Int
}
