/*
 * Layouts that NamedPerson.nameFormatted can build from name parts.
 */
package me.ondoc.data.models

@Suppress("EnumEntryName")
enum class NameFormat {
    FullName,
    FullNameInitials,
    FioShort,
    NameSurname,
    NamePatronymic,
    NamePatronymicSurnameSort
}
