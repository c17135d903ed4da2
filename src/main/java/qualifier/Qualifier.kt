/*
 * Names Koin's Qualifier in this package, as the same type.
 */
package qualifier

typealias Qualifier = org.koin.core.qualifier.Qualifier
