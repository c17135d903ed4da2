/*
 * Watches each pointer gesture for a stylus or eraser press that moves past the handwriting slop
 * before the long-press timeout. If onHandwritingSlopExceeded then returns true, it consumes the
 * rest of that pointer's stream. Focus events update the focused flag, which, together with the
 * press position, picks the pointer pass to follow. Pointer events and cancellations arriving at
 * this node are forwarded to the delegated suspending pointer-input node, which runs the gesture
 * loop.
 */
package ui.text.handwriting

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerType
import androidx.compose.ui.input.pointer.SuspendingPointerInputModifierNode
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.node.DelegatingNode
import androidx.compose.ui.node.PointerInputModifierNode
import androidx.compose.ui.focus.FocusEventModifierNode as FocusEventNode
import androidx.compose.ui.focus.FocusState

internal open class StylusHandwritingNode(
    var onHandwritingSlopExceeded: () -> Boolean,
) : DelegatingNode(), PointerInputModifierNode, FocusEventNode {
    /**
     * Last focus state reported to onFocusEvent. It is read at each stylus press.
     */
    private var focused: Boolean = false

    private val suspendingPointerInputNode =
        delegate(
            SuspendingPointerInputModifierNode {
                awaitEachGesture {
                    // Waits in the Initial pass, ahead of descendants, and skips presses that are
                    // already consumed. Finger and mouse presses fall through, and the loop waits
                    // for the next gesture.
                    val down =
                        awaitFirstDown(requireUnconsumed = true, pass = PointerEventPass.Initial)
                    if (down.type == PointerType.Stylus || down.type == PointerType.Eraser) {
                        // True when the press lies inside this node's size, measured from its
                        // top-left corner.
                        val downPositionInFocusedtf =
                            down.position.x >= 0 &&
                                down.position.x < size.width &&
                                (down.position.y >= 0 && down.position.y < size.height)
                        // Presses that are focused or inside the bounds are followed in Initial,
                        // before descendants see them. Otherwise Main lets descendants handle the
                        // pointer first.
                        val pass =
                            if (focused || downPositionInFocusedtf) {
                                PointerEventPass.Initial
                            } else {
                                PointerEventPass.Main
                            }
                        // Follows the pointer until it moves past the slop; a release or timeout cancels.
                        var change: PointerInputChange? = null
                        while (true) {
                            change =
                                awaitPointerEvent(pass).changes.firstOrNull {
                                    !it.isConsumed &&
                                        it.id == down.id &&
                                        it.pressed
                                }
                            // A missing change means the pointer lifted or its event was consumed.
                            // For example, with a 500 ms timeout, a change arriving 500 ms after
                            // the down also ends tracking with no result.
                            if (change == null ||
                                change.uptimeMillis - down.uptimeMillis >=
                                viewConfiguration.longPressTimeoutMillis
                            ) {
                                change = null
                                break
                            }

                            // With a slop of 4 px, a move from (10, 10) to (13, 14) covers 5 px,
                            // so the loop ends with the change kept.
                            if ((change.position - down.position).getDistance() >
                                viewConfiguration.handwritingSlop
                            ) {
                                break
                            }
                        }

                        // The callback runs only after the slop is passed. When it returns true,
                        // every later event of this pointer is consumed in Initial until the
                        // pointer lifts, so nothing beneath reacts to the stroke.
                        if (change != null && onHandwritingSlopExceeded()) {
                            change.consume()
                            do {
                                change =
                                    awaitPointerEvent(pass = PointerEventPass.Initial).changes.firstOrNull {
                                        !it.isConsumed && it.id == down.id && it.pressed
                                    }
                                change?.consume()
                            } while (change != null)
                        }
                    }
                }
            })

    override fun onFocusEvent(focusState: FocusState) {
        focused = focusState.isFocused
    }

    /**
     * Forwarded so the delegate's gesture loop sees the cancellation.
     */
    override fun onCancelPointerInput() {
        suspendingPointerInputNode.onCancelPointerInput()
    }

    /**
     * The node's own dispatch feeds the delegate, which resumes the suspended gesture loop with
     * each pass.
     */
    override fun onPointerEvent(
        pointerEvent: PointerEvent,
        pass: PointerEventPass,
        bounds: IntSize,
    ) {
        suspendingPointerInputNode.onPointerEvent(pointerEvent, pass, bounds)
    }
}
