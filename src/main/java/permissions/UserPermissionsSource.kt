/*
 * Gives permissions code the name UserPermissionsSource for the clinic module's domain source.
 */
package permissions

typealias UserPermissionsSource = app.clinic.domain.UserPermissionsSource
