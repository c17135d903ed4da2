package editing

/** What a step of a contact's edit flow (start, code check) answered: the server's [value]. */
class EditFlowResult<out T>(val value: T)
