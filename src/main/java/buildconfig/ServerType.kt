/*
 * Which kind of server a build targets: test or production.
 */
package buildconfig

enum class ServerType { Test, Production }
