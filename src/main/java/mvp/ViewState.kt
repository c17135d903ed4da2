package mvp

/**
 * A screen that a presenter binds as its view.
 */
interface ViewState
