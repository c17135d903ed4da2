package app.core

import org.koin.core.instance.InstanceFactory
import org.koin.core.module.Module

/**
 * A Koin definition.
 *
 * The module is the Koin module that exposes a dependency, the factory is the one registered for it.
 */
data class KoinDefinition<T>(val module: Module, val factory: InstanceFactory<T>)
