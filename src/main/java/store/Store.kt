package store

/** A screen's store without messages: its state, the actions it takes and the effects it sends once. */
typealias Store<State, Action, Effect> = BaseStore<State, Action, Nothing, Effect>
