package app.events.edit

/** The event editor's view model contract under the events module's name. */
typealias ScreenAction = eventedit.EventEditViewModel
