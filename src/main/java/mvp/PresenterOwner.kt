package mvp

/** A screen driven by a presenter that holds delegates; the screen binds them all. */
interface PresenterOwner {
    val basePresenter: PresenterView<*>
}
