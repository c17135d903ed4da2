package debug

/** The build values, imported here under this package. */
typealias AppBuildConfig = buildconfig.AppBuildConfig
