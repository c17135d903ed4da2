/*
 * Makes WorkManager's WorkGenerationalId available under this package, by the same name.
 */
package app.model

typealias WorkGenerationalId = androidx.work.impl.model.WorkGenerationalId
