package buildinfo

/** How a build logs: to the console, to file, console and remote, or remotely only. */
enum class BuildType { DEBUG, STAGING, PRODUCTION }
