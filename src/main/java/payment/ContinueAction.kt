/*
 * Stateless singleton for a continue choice, usable wherever an ActionSource.Action is expected.
 */
package payment

object ContinueAction : ActionSource.Action
