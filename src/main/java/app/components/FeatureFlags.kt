/*
 * Makes app.FeatureToggles usable as FeatureFlags from this package.
 */
package app.components

typealias FeatureFlags = app.FeatureToggles
