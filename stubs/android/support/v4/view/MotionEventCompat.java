// Stands in for the pre-AndroidX support library's MotionEventCompat (see ViewCompat here): the
// members SwipyRefreshLayout 1.2.3 calls, done with the platform's own MotionEvent calls.
package android.support.v4.view;

import android.view.MotionEvent;

public final class MotionEventCompat {
    private MotionEventCompat() {}

    public static int getActionMasked(MotionEvent event) { return event.getActionMasked(); }

    public static int getActionIndex(MotionEvent event) { return event.getActionIndex(); }

    public static int findPointerIndex(MotionEvent event, int pointerId) { return event.findPointerIndex(pointerId); }

    public static int getPointerId(MotionEvent event, int pointerIndex) { return event.getPointerId(pointerIndex); }

    public static float getY(MotionEvent event, int pointerIndex) { return event.getY(pointerIndex); }
}
