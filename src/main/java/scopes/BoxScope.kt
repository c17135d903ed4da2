/*
 * Makes Compose's BoxScope usable under the scopes package name.
 */
package scopes

typealias BoxScope = androidx.compose.foundation.layout.BoxScope
