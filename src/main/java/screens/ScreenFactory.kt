package screens

/** Builds the app's screens. */
interface ScreenFactory
