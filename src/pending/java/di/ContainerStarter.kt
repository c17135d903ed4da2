/*
 * Sets up a DiContainer. startWithModules loads modules with the current allowOverride setting and
 * returns the starter for chaining. Loading here never creates eager instances, so
 * createEagerInstances must be called afterwards.
 */
package di

import app.clock.Clock
import app.timing.TimeFormatter
import app.log.LogLevel
import module.Module

class ContainerStarter {

    val container = DiContainer()

    var allowOverride = true

    fun startWithModules(modules: List<Module>): ContainerStarter {
        // Load time and definition count are measured and logged only when the logger level admits
        // INFO messages; otherwise the modules load without timing.
        if (container.logger.level <= LogLevel.INFO) {
            val startTime = Clock.markNow()
            loadModules(modules)
            val diff = startTime.elapsedNow()
            val definitionCount = container.instanceRegistry.size()
            container.logger.log(LogLevel.INFO, "Started $definitionCount definitions in ${TimeFormatter.toMillis(diff)} ms")
        } else {
            loadModules(modules)
        }
        return this
    }

    private fun loadModules(modules: List<Module>) {
        container.loadModules(modules, allowOverride, false)
    }

    fun createEagerInstances() {
        container.createEagerInstances()
    }

    companion object {

        fun create() = ContainerStarter()

    }

}
