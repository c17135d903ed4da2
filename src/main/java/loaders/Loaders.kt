package loaders

import loader.Loader

object Loaders {
    /** A loader that runs [action] on each load. */
    fun create(action: () -> Unit): Loader = object : Loader {
        override fun load() = action()
    }
}
