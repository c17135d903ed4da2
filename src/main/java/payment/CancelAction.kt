/*
 * Stateless singleton for a cancel choice, usable wherever an ActionSource.Action is expected.
 */
package payment

object CancelAction : ActionSource.Action
