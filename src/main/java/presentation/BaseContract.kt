package presentation

/** A presenter's contract with its view: binding and the view's lifecycle. */
typealias BaseContract<View> = mvp.PresenterView<View>
