/*
 * Makes VideoFrame2 usable under the name VideoFrame in this package.
 */
package videochat

typealias VideoFrame = app.videochat.VideoFrame2
