package app.selecttime.handlers

import app.selecttime.SelectTimeState
import app.selecttime.SelectTimeViewModel.Event
import app.selecttime.SelectTimeViewModelImpl
import app.selecttime.TimeState

/** A new window clears the error shown. */
fun changed(state: SelectTimeState, event: Event.Ui.Changed): SelectTimeState =
    state.copy(event = state.event.copy(eventTime = TimeState(event.startTime, event.endTime)), error = null)

fun select(state: SelectTimeState, event: Event.Ui.Select): SelectTimeState =
    state.copy(event = state.event.copy(date = event.date), error = null)

/** A request the clinic took moves the flow on (still loading); a refused one shows why. */
fun SelectTimeViewModelImpl.error(state: SelectTimeState, event: Event.Send): SelectTimeState = when (event) {
    Event.Send.Success -> {
        moveToNextFlowStep()
        state
    }
    is Event.Send.Error -> state.copy(isLoading = false, error = event.error)
}

fun SelectTimeViewModelImpl.move(state: SelectTimeState, event: Event.Move): SelectTimeState = when (event) {
    is Event.Move.MoveSuccess -> {
        navigation.forwardTo(event.destination)
        state.copy(isLoading = false)
    }
    is Event.Move.MoveError -> state.copy(isLoading = false, error = event.error)
}
