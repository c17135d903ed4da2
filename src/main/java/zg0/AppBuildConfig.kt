package zg0

/** The build values, imported here under this package. */
typealias AppBuildConfig = buildconfig.AppBuildConfig
