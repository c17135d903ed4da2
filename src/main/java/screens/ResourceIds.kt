/*
 * Makes insuranceres.ResourceIds usable under the screens package name.
 */
package screens

typealias ResourceIds = insuranceres.ResourceIds
