/*
 * Bundles a SurfaceView with an optional VideoFrame2 and a release callback.
 */
package app.videochat

import android.view.SurfaceView

data class SurfaceWithDimension(val surfaceView: SurfaceView, val videoDimension: VideoFrame2?, val release: () -> Unit)
