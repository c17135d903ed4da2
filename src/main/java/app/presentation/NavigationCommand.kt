package app.presentation

/** What a view model asks its screen to open: one of its own [screen]s, or back from the last. */
sealed interface NavigationCommand<out S> {
    data class To<out S>(val screen: S) : NavigationCommand<S>

    class Back : NavigationCommand<Nothing>
}
