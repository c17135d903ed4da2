package stdlib.kotlin.android.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Holds a list that may be refreshed; whether it may be ({@link #setCanRefresh}) is kept for the
 * screen that asks. Refreshing is started by the screen.
 */
public class RefreshLayout extends FrameLayout {

    private boolean canRefresh = true;
    private boolean refreshing = false;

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

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Shows the layout's progress bar, if it holds one, while refreshing. */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ProgressBar) {
                getChildAt(i).setVisibility(refreshing ? VISIBLE : GONE);
            }
        }
    }

    /** Puts the progress bar [end] pixels from the top ([scale] is not used). */
    public void setProgressViewEndTarget(boolean scale, int end) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ProgressBar) {
                getChildAt(i).setTranslationY(end);
            }
        }
    }
}
