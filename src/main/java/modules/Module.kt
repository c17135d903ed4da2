/*
 * Makes Koin's Module type importable from the modules package.
 */
package modules

typealias Module = org.koin.core.module.Module
