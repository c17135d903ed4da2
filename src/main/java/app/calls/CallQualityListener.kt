package app.calls

import app.videochat.VideoChatEvent
import com.voximplant.sdk.call.ICall
import com.voximplant.sdk.call.IQualityIssueListener
import com.voximplant.sdk.call.QualityIssueLevel
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Reports the call connection quality as the worse of the latency and packet loss issue levels.
 * */
class CallQualityListener(
    private val flow: MutableSharedFlow<VideoChatEvent>
) : IQualityIssueListener {
    /**
     * Holds the latest level for each issue kind. Both start at NONE, so one report is judged
     * against a clean other.
     */
    private var highMediaLatencyLevel: QualityIssueLevel = QualityIssueLevel.NONE
    private var packetLossLevel: QualityIssueLevel = QualityIssueLevel.NONE

    override fun onHighMediaLatency(call: ICall, level: QualityIssueLevel, latency: Double) {
        highMediaLatencyLevel = level
        emitQuality()
    }

    override fun onPacketLoss(call: ICall, level: QualityIssueLevel, packetLoss: Double) {
        packetLossLevel = level
        emitQuality()
    }

    fun emitQuality() {
        // The worse level wins. MINOR latency with NONE loss gives 0.66, and any CRITICAL gives
        // 0.0.
        val local = listOf(
            highMediaLatencyLevel,
            packetLossLevel,
        ).minOfOrNull {
            when (it) {
                QualityIssueLevel.NONE -> 1.0
                QualityIssueLevel.MINOR -> 0.66
                QualityIssueLevel.MAJOR -> 0.33
                QualityIssueLevel.CRITICAL -> 0.0
            }
        }

        // The list always has two items, so local is never null. It is reported for user 0, the
        // local one.
        local?.let {
            flow.tryEmit(VideoChatEvent.ConnectionQualityChanged(userId = 0, quality = local))
        }
    }
}
