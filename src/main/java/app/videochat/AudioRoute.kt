/*
 * Names videochat's VideoChatProviderType AudioRoute within app.videochat.
 */
package app.videochat

typealias AudioRoute = videochat.VideoChatProviderType
