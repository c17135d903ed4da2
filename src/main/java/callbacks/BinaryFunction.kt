/*
 * Exposes functions.BinaryFunction in this package, keeping its three type parameters.
 */
package callbacks

typealias BinaryFunction<P1, P2, R> = functions.BinaryFunction<P1, P2, R>
