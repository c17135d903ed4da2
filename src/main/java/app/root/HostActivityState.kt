/*
 * Immutable host screen state; isBlockingLoading is true while a forced logout runs.
 */
package app.root

internal data class HostActivityState(val isBlockingLoading: Boolean)
