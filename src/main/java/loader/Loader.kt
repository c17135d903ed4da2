package loader

/** Loads a screen's data when asked. */
interface Loader {
    fun load()
}

/** A loader that hands the load to [loader]. */
class LoaderWrapper(private val loader: Loader) : Loader by loader
