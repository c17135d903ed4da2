package doctor.opinion.requestsuccess

/** The patient leaves the chat for later: back to the screen the flow started from. */
data object ViewLoadedEvent : RequestSuccessBaseViewModel.Event

/** The patient opens the chat with the doctor. */
data object PeldeNiaPresenter : RequestSuccessBaseViewModel.Event
