package videochat

/** The call service a video chat runs on. */
enum class VideoChatProviderType { VoxImplant, LiveKit }
