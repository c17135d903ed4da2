/*
 * Makes resources' PluralsRes importable from the mt package.
 */
package mt

typealias PluralsRes = resources.PluralsRes
