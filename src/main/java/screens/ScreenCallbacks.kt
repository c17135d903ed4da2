package screens

import app.ui.screens.ProfileListener

/** An activity that hosts the app's screens. */
interface ScreenCallbacks

/** The profile events of the screens an activity hosts. */
typealias FilterEventsDispatcher = ProfileListener
