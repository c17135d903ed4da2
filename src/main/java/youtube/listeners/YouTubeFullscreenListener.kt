package youtube.listeners

import android.view.View

/**
 * Listener for fullscreen changes of the player.
 */
interface YouTubeFullscreenListener {
    /**
     * Called when the player enters fullscreen. [fullscreenView] is the view to show and
     * [exitFullscreen] leaves fullscreen again.
     */
    fun enterFullscreen(fullscreenView: View, exitFullscreen: () -> Unit)

    /**
     * Called when the player exits fullscreen.
     */
    fun exitFullscreen()
}
