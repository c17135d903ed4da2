package br

/** Kotlin's Charsets, under its minified name. */
typealias c_2 = kotlin.text.Charsets
