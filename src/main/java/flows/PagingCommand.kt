package flows

/** What a paged list is told to do: read its pages anew. */
sealed interface PagingCommand {
    class Refresh : PagingCommand
}
