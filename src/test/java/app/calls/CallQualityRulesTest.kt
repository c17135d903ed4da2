/*
 * Feeds issue callbacks to CallQualityListener and reads the last quality event from a flow that
 * replays one item. The ICall is a dynamic proxy that returns null from every method.
 */
package app.calls

import app.videochat.VideoChatEvent
import com.voximplant.sdk.call.ICall
import com.voximplant.sdk.call.QualityIssueLevel
import kotlinx.coroutines.flow.MutableSharedFlow
import org.junit.Assert.assertEquals
import org.junit.Test
import java.lang.reflect.Proxy

/** The call's quality is the worse of its latency and packet loss, for the local user. */
class CallQualityRulesTest {

    private val call = Proxy.newProxyInstance(ICall::class.java.classLoader, arrayOf(ICall::class.java)) { _, _, _ -> null } as ICall

    @Test
    fun theWorseIssueSetsTheQualityUntilItClears() {
        val events = MutableSharedFlow<VideoChatEvent>(replay = 1)
        val listener = CallQualityListener(events)
        listener.onHighMediaLatency(call, QualityIssueLevel.MINOR, 300.0)
        // A minor latency issue on its own gives a quality of 0.66.
        assertEquals(VideoChatEvent.ConnectionQualityChanged(0, 0.66), events.replayCache.single())
        listener.onPacketLoss(call, QualityIssueLevel.CRITICAL, 0.4)
        // A critical packet loss is the worse issue, so the quality drops to 0.
        assertEquals(0.0, (events.replayCache.single() as VideoChatEvent.ConnectionQualityChanged).quality, 0.0)
        listener.onPacketLoss(call, QualityIssueLevel.NONE, 0.0)
        // Once packet loss clears, the still-minor latency sets the quality back to 0.66.
        assertEquals(0.66, (events.replayCache.single() as VideoChatEvent.ConnectionQualityChanged).quality, 0.0)
    }
}
