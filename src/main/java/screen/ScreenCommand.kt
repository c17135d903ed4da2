package screen

/** What a view model asks its screen to show once: the pull-to-refresh spinner, a dialog. */
sealed interface ScreenCommand {
    class ShowRefresh : ScreenCommand

    data class ShowDialog(val dialog: Dialog) : ScreenCommand

    data class Dialog(val title: String, val text: String)
}
