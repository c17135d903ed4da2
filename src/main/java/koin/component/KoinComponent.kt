/*
 * Short names in this package for Koin's component and scope-component interfaces.
 */
package koin.component

typealias KoinComponent = org.koin.core.component.KoinComponent

typealias KoinScopeHolder = org.koin.core.component.KoinScopeComponent
