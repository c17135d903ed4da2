package youtube.listeners

import youtube.player.YouTubePlayer

/**
 * Receives the [YouTubePlayer] once it is ready.
 */
interface YouTubeReadyListener {
    /**
     * Commands should be sent to the player only after this fires.
     */
    fun onReady(youTubePlayer: YouTubePlayer)
}
