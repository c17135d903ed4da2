/*
 * Gives Koin's module type the name a_2 inside package gt0.
 */
package gt0

typealias a_2 = org.koin.core.module.Module
