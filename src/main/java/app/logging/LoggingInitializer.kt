package app.logging

/**
 * Interface for initialize app's logging tools.
 */
interface LoggingInitializer {
    /**
     * Initialize logging, collect updates about user ID and log to Firebase.
     */
    fun initialize()
}
