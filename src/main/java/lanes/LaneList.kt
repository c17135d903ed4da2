package lanes

import kotlinx.collections.immutable.toImmutableList

/** The items as one lane. */
fun <T> List<T>.toLane(): Lane<T> = toImmutableList()
