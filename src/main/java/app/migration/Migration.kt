/*
 * Makes Room's Migration class available under this package, by the same name.
 */
package app.migration

typealias Migration = androidx.room.migration.Migration
