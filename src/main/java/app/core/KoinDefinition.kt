package app.core

import et0.b_2
import gt0.a_2

/**
 * A Koin definition.
 *
 * The module is the Koin module that exposes a dependency, the factory is the one registered for it.
 */
data class KoinDefinition<T>(val module: a_2, val factory: b_2<T>)
