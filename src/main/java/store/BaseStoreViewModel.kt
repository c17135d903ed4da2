package store

/** A store view model with no side effects, as the clinic selection names it under this package. */
typealias BaseStoreViewModel<State, Event> = mvi.Store<State, Event, Nothing>
