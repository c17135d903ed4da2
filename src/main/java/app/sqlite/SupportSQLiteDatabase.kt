/*
 * Lets this package use AndroidX's SupportSQLiteDatabase by its simple name, as the same type.
 */
package app.sqlite

/**
 * Declares no new type, so any AndroidX database object fits this name as is.
 */
typealias SupportSQLiteDatabase = androidx.sqlite.db.SupportSQLiteDatabase
