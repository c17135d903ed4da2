package mvp

/** A presenter whose screen asks it to load. */
interface BaseContract<in View> : PresenterView<View> {
    fun load()
}
