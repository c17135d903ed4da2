/*
 * Re-exports googleapi.GoogleApiPartial under app.googleapi by the same name.
 */
package app.googleapi

typealias GoogleApiPartial = googleapi.GoogleApiPartial
