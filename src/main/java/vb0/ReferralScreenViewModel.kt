package vb0

/**
 * The view model of a Compose version of the treatment plan's add/edit screen, under its minified
 * package: the screen's bar hands it the bar's taps as [Action.Event]s.
 */
abstract class ReferralScreenViewModel {

    abstract fun onEvent(event: Action.Event)

    sealed interface Action {
        /** The bar's taps: its navigation icon by the screen's state, and its apply action. */
        sealed interface Event : Action {
            data object Add : Event
            data object Edit : Event
            data object View : Event
            data object Apply : Event
        }
    }
}
