/*
 * Names videochat's VideoChatProviderType VideoProvider within app.videochat.
 */
package app.videochat

typealias VideoProvider = videochat.VideoChatProviderType
