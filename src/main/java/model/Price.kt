/*
 * Makes money's Price importable from the model package.
 */
package model

typealias Price = money.Price
