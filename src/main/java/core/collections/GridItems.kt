package core.collections

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

/** The items of a grid, as a list that no longer changes. */
fun <T> List<T>.toGridItems(): ImmutableList<T> = toImmutableList()
