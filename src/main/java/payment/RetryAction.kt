package payment

/**
 * Stateless singleton for a retry choice, usable wherever an ActionSource.Action is expected.
 */
object RetryAction : ActionSource.Action
