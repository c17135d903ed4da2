// Stands in for the pre-AndroidX support library's ViewCompat (com.android.support:support-compat),
// which SwipyRefreshLayout 1.2.3 is built against and an Android build would rewrite to AndroidX
// (jetifier): the members it calls, done with the platform's own View calls.
package android.support.v4.view;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

public final class ViewCompat {
    private ViewCompat() {}

    public static boolean canScrollVertically(View view, int direction) { return view.canScrollVertically(direction); }

    public static float getScaleX(View view) { return view.getScaleX(); }

    public static void setScaleX(View view, float value) { view.setScaleX(value); }

    public static void setScaleY(View view, float value) { view.setScaleY(value); }

    public static void setElevation(View view, float elevation) { view.setElevation(elevation); }

    public static void setLayerType(View view, int layerType, Paint paint) { view.setLayerType(layerType, paint); }

    public static void setChildrenDrawingOrderEnabled(ViewGroup group, boolean enabled) {
        try {
            java.lang.reflect.Method method = ViewGroup.class.getDeclaredMethod("setChildrenDrawingOrderEnabled", boolean.class);
            method.setAccessible(true);
            method.invoke(group, enabled);
        } catch (ReflectiveOperationException ignored) {
            // As the support library did: a platform without the method keeps its drawing order.
        }
    }
}
