package segmentbar

interface SegmentedProgressBarListener {
    /**
     * The animating segment moved from [oldIndex] (-1 when none was) to [newIndex].
     */
    fun onSegmentChanged(oldIndex: Int, newIndex: Int)

    // The last segment has filled.
    fun onFinished()
}
