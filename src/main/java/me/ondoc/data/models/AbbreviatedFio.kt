package me.ondoc.data.models

/**
 * Gives the last name followed by the initials of the first and middle names, as in
 * "Smith J. P."; a null or blank part is left out.
 */
fun createAbbreviatedFio(lastName: String?, firstName: String?, middleName: String?): String =
    listOfNotNull(
        lastName?.trim()?.takeIf { it.isNotEmpty() },
        firstName?.trim()?.firstOrNull()?.uppercase()?.plus("."),
        middleName?.trim()?.firstOrNull()?.uppercase()?.plus("."),
    ).joinToString(" ")
