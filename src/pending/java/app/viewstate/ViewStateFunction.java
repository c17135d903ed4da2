/*
 * Captures callbacks, providers, a presenter, a repository and three integers at construction,
 * then acts as a two-argument function whose invoke hands them all to Processor.render. It holds
 * no logic of its own. Each invoke passes the same captured references, so the callbacks are not
 * run here but handed on for render to use. Construction must come first, and every later invoke
 * reuses those values unchanged.
 */
package app.viewstate;

import app.state.Repository;

import ho.n_2;
import ho.o_2;

import i1.m_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ViewStateFunction implements n_2 {
    /**
     * All fields are final and set once by the constructor. Function0 values take no argument and
     * Function1 values take one, but the raw types leave their argument and result types unchecked
     * at compile time.
     */
    public final o_2 presenter;
    public final Repository repository;
    public final Function1 onAction;
    public final Function0 onDismiss;
    public final Function1 onConfirm;
    public final Function0 onCancel;
    public final Function1 onRefresh;
    public final Function1 onExpand;
    public final Function0 onCollapse;
    public final Function1 onPageChanged;
    public final Function1 onRetryClick;
    public final Function1 onError;
    /**
     * The three integers are stored and passed on without any range check here.
     */
    public final int columnCount;
    public final int spanCount;
    public final int maxLength;
    public final Function0 titleProvider;
    public final Function1 onItemSelected;
    public final Function0 subtitleProvider;
    public final Function0 descriptionProvider;
    public final Function0 buttonTextProvider;
    public final Function0 iconProvider;
    public final Function0 colorProvider;
    public final Function0 onStart;
    public final Function0 onStop;
    public final Function0 onRetry;
    public final Function0 onBack;
    public final Function0 onClose;
    public final Function1 onToggle;
    public final Function0 onShare;

    /**
     * The parameter order differs from the field declaration order but matches the order invoke
     * passes to render, so reordering parameters means updating that call too.
     */
    public ViewStateFunction(Repository repository, Function0 titleProvider, Function1 onItemSelected,
            Function0 subtitleProvider, Function0 descriptionProvider, Function0 buttonTextProvider,
            Function0 iconProvider, Function0 colorProvider, Function0 onStart, Function0 onStop, Function0 onRetry,
            Function0 onBack, Function0 onClose, Function1 onToggle, Function0 onShare, o_2 presenter,
            Function1 onAction, Function0 onDismiss, Function1 onConfirm, Function0 onCancel, Function1 onRefresh,
            Function1 onExpand, Function0 onCollapse, Function1 onPageChanged, Function1 onRetryClick,
            Function1 onError, int columnCount, int spanCount, int maxLength) {
        this.repository = repository;
        this.titleProvider = titleProvider;
        this.onItemSelected = onItemSelected;
        this.subtitleProvider = subtitleProvider;
        this.descriptionProvider = descriptionProvider;
        this.buttonTextProvider = buttonTextProvider;
        this.iconProvider = iconProvider;
        this.colorProvider = colorProvider;
        this.onStart = onStart;
        this.onStop = onStop;
        this.onRetry = onRetry;
        this.onBack = onBack;
        this.onClose = onClose;
        this.onToggle = onToggle;
        this.onShare = onShare;
        this.presenter = presenter;
        this.onAction = onAction;
        this.onDismiss = onDismiss;
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
        this.onRefresh = onRefresh;
        this.onExpand = onExpand;
        this.onCollapse = onCollapse;
        this.onPageChanged = onPageChanged;
        this.onRetryClick = onRetryClick;
        this.onError = onError;
        this.columnCount = columnCount;
        this.spanCount = spanCount;
        this.maxLength = maxLength;
    }

    // Forwards every captured value plus both call arguments to Processor.render.
    @Override
    public Object invoke(Object obj, Object obj2) {
        // The casts throw ClassCastException when the first argument is not an m_2 or the second
        // is not an Integer. A null argument passes either cast.
        return Processor.render(this.repository, this.titleProvider, this.onItemSelected, this.subtitleProvider, this.descriptionProvider, this.buttonTextProvider, this.iconProvider, this.colorProvider, this.onStart, this.onStop, this.onRetry, this.onBack, this.onClose, this.onToggle, this.onShare, this.presenter, this.onAction, this.onDismiss, this.onConfirm, this.onCancel, this.onRefresh, this.onExpand, this.onCollapse, this.onPageChanged, this.onRetryClick, this.onError, this.columnCount, this.spanCount, this.maxLength, (m_2) obj, (Integer) obj2);
    }
}
