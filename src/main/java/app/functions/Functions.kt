/*
 * The function and binder types under app.functions, the same types as in functions and callbacks.
 */
package app.functions

typealias BinaryFunction<P1, P2, R> = functions.BinaryFunction<P1, P2, R>
typealias ViewBinder<A, B, C, R> = callbacks.ViewBinder<A, B, C, R>
