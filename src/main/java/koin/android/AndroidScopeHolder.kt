/*
 * Renames Koin's AndroidScopeComponent as AndroidScopeHolder for this package's callers.
 */
package koin.android

typealias AndroidScopeHolder = org.koin.android.scope.AndroidScopeComponent
