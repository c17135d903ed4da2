/*
 * Declares the single string value that qualifiers expose and compare on.
 */
package jt0

interface ParametersHolder {
    val value: String
}
