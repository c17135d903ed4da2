/*
 * Inline wrapper of a destination class; the name and route are recomputed on each read.
 */
package app.navigation.compose

import kotlin.reflect.KClass

@JvmInline
value class ScreenQualifier<T : DestinationBase>(val value: KClass<out T>) {
    val className: String get() = value.java.name
    val route: String get() = value.toRoute()
}
