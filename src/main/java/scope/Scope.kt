/*
 * Makes Koin's Scope usable under the scope package name.
 */
package scope

typealias Scope = org.koin.core.scope.Scope
