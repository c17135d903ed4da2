/*
 * Lets app.videochat code use videochat's DisconnectReason under the same name.
 */
package app.videochat

typealias DisconnectReason = videochat.DisconnectReason
