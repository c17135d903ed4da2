/*
 * Holds the capitalization that NamedPerson applies to each name part, under the JVM class name
 * NamedPersonKt.
 */
@file:JvmName("NamedPersonKt")

package me.ondoc.data.models

import java.util.Locale

// Capitalizes the name and the part after its first hyphen.
internal fun String.normalize(currentLocale: Locale): String {
    val whole = lowercase(currentLocale)
        .replaceFirstChar { if (it.isLowerCase()) it.titlecase(currentLocale) else it.toString() }
    // With no hyphen, substringAfter returns the whole string, but replaceAfter then leaves whole
    // unchanged. For "anna-maria", whole is "Anna-maria" and the result is "Anna-Maria".
    val afterHyphen = substringAfter("-").lowercase(currentLocale)
        .replaceFirstChar { if (it.isLowerCase()) it.titlecase(currentLocale) else it.toString() }
    return whole.replaceAfter("-", afterHyphen).replaceFirstChar { it.uppercase() }
}
