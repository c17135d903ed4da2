/*
 * Runs optional builder options on a module definition's factory. It then reindexes the factory if
 * its key changed, indexes any bound types, and prepares eager registrable factories. Null options
 * leave the definition untouched.
 */
package configure

import di.ModuleBuilder
import app.core.ModuleDefinition
import instance.Registrable

fun <T> ModuleDefinition<T>.applyOptions(options: (ModuleBuilder<T>.() -> Unit)?): ModuleDefinition<T> {
    return apply {
        if (options != null) {
            val builder = factory.builder
            // Saved before the options run so a key change can be detected.
            val prevInitFlag = builder.key
            builder.options()

            if (prevInitFlag != builder.key) {
                module.reindex(factory)
            }

            if (builder.boundTypes.isNotEmpty()) {
                module.indexBoundTypes(factory)
            }

            (factory as? Registrable)?.let {
                if (builder.isEager) {
                    module.prepareEager(it)
                }
            }
        }
    }
}
