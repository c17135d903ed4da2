package stdlib.kotlin.android.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds a list that may be refreshed; whether it may be ({@link #setCanRefresh}) is kept for the
 * screen that asks. Refreshing is started by the screen.
 */
public class RefreshLayout extends FrameLayout {

    private boolean canRefresh = true;

    public RefreshLayout(Context context) {
        super(context);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean getCanRefresh() {
        return canRefresh;
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }
}
