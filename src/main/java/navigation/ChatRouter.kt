package navigation

/** The third-party (Edna) chat's own screen. */
object ThirdPartyChatScreen

/** Opens the chat screens that are not a room of the app's own. */
interface ChatRouter {
    fun navigate(screen: ThirdPartyChatScreen)
}
