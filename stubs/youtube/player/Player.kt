// Stands in for the player types of the YouTube player library
// (com.pierfrancescosoffritti.androidyoutubeplayer:core), which the project names under youtube.player.
// The listeners only name these types; nothing of them is called.
package youtube.player

interface YouTubePlayer

enum class PlayerState

enum class PlaybackQuality

enum class PlaybackRate

enum class PlayerError
