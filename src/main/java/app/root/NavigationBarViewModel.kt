package app.root

/** The navigation bar's view model, as its events name it. */
internal interface NavigationBarViewModel {
    /** What the bar sends: an item tapped or long-tapped, the active user changed. */
    interface NavigationBarEvent
}
