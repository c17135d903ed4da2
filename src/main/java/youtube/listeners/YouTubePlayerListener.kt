package youtube.listeners

import youtube.player.PlaybackQuality
import youtube.player.PlaybackRate
import youtube.player.PlayerError
import youtube.player.PlayerState
import youtube.player.YouTubePlayer

/**
 * Callbacks for events of a [YouTubePlayer].
 */
interface YouTubePlayerListener {

    /**
     * Called when the [youTubePlayer] is ready to accept commands.
     */
    fun onReady(youTubePlayer: YouTubePlayer)

    /**
     * Called with the current position in the video, in seconds.
     */
    fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float)

    /**
     * Called when the player API changes.
     */
    fun onApiChange(youTubePlayer: YouTubePlayer)

    /**
     * Called when the player has encountered an [error].
     */
    fun onError(youTubePlayer: YouTubePlayer, error: PlayerError)

    /**
     * Called when the [state] of the player changes.
     */
    fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerState)

    /**
     * Called with the fraction of the video that has been loaded.
     */
    fun onVideoLoadedFraction(youTubePlayer: YouTubePlayer, loadedFraction: Float)

    /**
     * Called with the duration of the video, in seconds.
     */
    fun onVideoDuration(youTubePlayer: YouTubePlayer, duration: Float)

    /**
     * Called when the playback rate of the player changes.
     */
    fun onPlaybackRateChange(youTubePlayer: YouTubePlayer, playbackRate: PlaybackRate)

    /**
     * Called when the playback quality of the player changes.
     */
    fun onPlaybackQualityChange(youTubePlayer: YouTubePlayer, playbackQuality: PlaybackQuality)

    /**
     * Called when the [youTubePlayer]'s videoId changes.
     */
    fun onVideoId(youTubePlayer: YouTubePlayer, videoId: String)
}
