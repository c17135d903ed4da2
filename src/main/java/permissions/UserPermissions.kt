/*
 * Gives permissions code the name UserPermissions for the clinic module's UserPermissions.
 */
package permissions

typealias UserPermissions = app.clinic.permissions.UserPermissions
