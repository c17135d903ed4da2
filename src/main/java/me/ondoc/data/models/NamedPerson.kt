/*
 * Lets any type with an optional name, surname and patronymic render them in one of the NameFormat
 * layouts. Null parts are dropped before joining with spaces. Each remaining part is then
 * capitalized for the given locale by the String.normalize extension.
 */
package me.ondoc.data.models

import java.util.Locale

interface NamedPerson {

    /**
     * Each part defaults to null, so implementers override only the parts they actually have.
     */
    val name: String?
        get() = null
    val surname: String?
        get() = null
    val patronymic: String?
        get() = null

    fun nameFormatted(format: NameFormat, locale: Locale): String {
        return when (format) {
            NameFormat.FullName -> {
                // Surname comes first: "smith", "john" and a null patronymic give "Smith John".
                listOfNotNull(surname, name, patronymic).joinToString(" ") { it.normalize(locale) }
            }
            NameFormat.FullNameInitials -> {
                // The name initial comes before the patronymic initial, so Smith, John, Paul gives
                // "Smith J. P.".
                listOfNotNull(
                    surname,
                    name?.firstOrNull()?.uppercase()?.plus("."),
                    patronymic?.firstOrNull()?.uppercase()
                        ?.plus(".")
                ).joinToString(" ") { it.normalize(locale) }
            }
            NameFormat.FioShort -> {
                // This branch is passed no locale, so normalize is not applied here.
                createAbbreviatedFio(surname, name, patronymic)
            }
            NameFormat.NameSurname -> {
                listOfNotNull(name, surname).joinToString(" ") { it.normalize(locale) }
            }
            NameFormat.NamePatronymic -> {
                listOfNotNull(name, patronymic).joinToString(" ") { it.normalize(locale) }
            }
            NameFormat.NamePatronymicSurnameSort -> {
                // The surname is cut to its uppercase initial and placed last, so John, Paul,
                // Smith give "John Paul S.".
                val shortSurname = surname?.firstOrNull()
                    ?.uppercase()
                    ?.plus(".")
                listOfNotNull(name, patronymic, shortSurname).joinToString(" ") { it.normalize(locale) }
            }
        }
    }

}
