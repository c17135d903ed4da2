/*
 * Lets buildinfo code use buildconfig's AppBuildConfig under this package name.
 */
package buildinfo

typealias AppBuildConfig = buildconfig.AppBuildConfig
