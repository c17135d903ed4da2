/*
 * Names Koin's process-wide GlobalContext as KoinContextHolder in this package.
 */
package koin.context

typealias KoinContextHolder = org.koin.core.context.GlobalContext
