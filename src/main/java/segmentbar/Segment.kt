package segmentbar

/**
 * One bar of the segmented progress bar: its state and how far it has filled, 0 to 100.
 */
class Segment {
    private var filled: Int = 0

    // Done fills the bar, idle empties it; animating keeps the fill reached so far.
    var state: State = State.IDLE
        set(value) {
            filled = when (value) {
                State.ANIMATED -> 100
                State.IDLE -> 0
                State.ANIMATING -> filled
            }
            field = value
        }

    /**
     * The fill before this read; each read moves it one step on, so the ticker, which reads it
     * once a tick, fills the bar in 100 ticks.
     */
    val progress: Int
        get() = filled++

    // The share drawn, 0 to 1.
    val progressFraction: Float
        get() = filled.coerceAtMost(100) / 100f

    enum class State { IDLE, ANIMATING, ANIMATED }
}
