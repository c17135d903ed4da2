package events

/** A screen's view model as the time step's scaffold hands it to the picker sheet. */
typealias Store = base.BaseViewModel<*, *, *, *>
