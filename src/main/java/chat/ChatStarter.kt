package chat

/** Makes the third-party (Edna) chat ready to open; a failure comes back in the result. */
interface ChatStarter {
    suspend fun start(): Result<Unit>
}
