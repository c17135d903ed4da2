package app.doctor.search

/** The patient asks to join the doctor's waiting list. */
data object AddToWaitingRequest : WaitingListBaseViewModel.WaitingListEvent

/** The sheet's main button: the request to join the waiting list. */
typealias CtaClicked = AddToWaitingRequest
