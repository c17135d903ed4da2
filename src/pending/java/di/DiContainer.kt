/*
 * Holds the scope, instance, module and property registries, each built with this container, and a
 * logger that starts as a NoOpLogger. loadModules flattens the given modules into one list,
 * registers its definitions and then its scopes, and can optionally create eager instances.
 * createEagerInstances times that step and logs it at debug level.
 */
package di

import app.clock.Clock
import app.timing.TimeFormatter
import logging.Logger
import app.log.NoOpLogger
import module.Module
import module.ModuleFlattener
import properties.PropertyRegistry
import registry.InstanceRegistry
import registry.ModuleLoader
import registry.ScopeRegistry

class DiContainer {

    val scopeRegistry = ScopeRegistry(this)
    val instanceRegistry = InstanceRegistry(this)
    val moduleLoader = ModuleLoader(this)
    val propertyRegistry = PropertyRegistry(this)

    var logger: Logger = NoOpLogger()

    fun loadModules(modules: List<Module>, allowOverride: Boolean = true, createEagerInstances: Boolean = false) {
        val flatList = ModuleFlattener.flatten(modules)
        // Definitions are registered before scopes, both from the same flattened list;
        // allowOverride is passed only to the instance registry.
        instanceRegistry.loadModules(flatList, allowOverride)
        scopeRegistry.loadScopes(flatList)
        if (createEagerInstances) {
            createEagerInstances()
        }
    }

    fun createEagerInstances() {
        logger.debug("Create eager instances ...")
        val startTime = Clock.markNow()
        instanceRegistry.createAllEagerInstances()
        val diff = startTime.elapsedNow()
        logger.debug("Created eager instances in ${TimeFormatter.toMillis(diff)} ms")
    }

}
