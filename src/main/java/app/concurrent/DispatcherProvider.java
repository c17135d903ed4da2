package app.concurrent;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.ExecutorsKt;

import java.util.concurrent.Executor;

public interface DispatcherProvider {
    Executor getMainExecutor();

    ControlledExecutor getSerialExecutor();

    default void dispatch(Runnable task) {
        getSerialExecutor().execute(task);
    }

    /**
     * This default calls ExecutorsKt.from on every invocation. Implementations may cache the result instead.
     */
    default CoroutineDispatcher getDispatcher() {
        return ExecutorsKt.from(getSerialExecutor());
    }
}
