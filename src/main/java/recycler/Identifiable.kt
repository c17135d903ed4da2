/*
 * Gives an item a Long id, which adapters can use as a stable item id.
 */
package recycler

interface Identifiable {
    val id: Long
}
