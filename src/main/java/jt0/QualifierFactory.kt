/*
 * Both functions wrap the given name in a StringQualifier the same way.
 */
package jt0

fun nameQualifier(name: String): StringQualifier {
    return StringQualifier(name)
}

fun stringQualifier(name: String): StringQualifier {
    return StringQualifier(name)
}
