/*
 * Names mvi.Store here, keeping its state, action and side-effect type parameters as they are.
 */
package app.store

/**
 * The three type parameters pass through in the same order, so Store<A, B, C> here is mvi.Store<A,
 * B, C>.
 */
typealias Store<State, Action, SideEffect> = mvi.Store<State, Action, SideEffect>
