package di

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import processing.ActionProcessor

/**
 * Hands code that is not built by Koin the app's shared components.
 */
object ComponentsHolder : KoinComponent {
    /** The one request processor of the app. */
    fun processor(): ActionProcessor = get()

    fun actionProcessor(): ActionProcessor = processor()
}
