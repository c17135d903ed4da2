package app.concurrent;

import hr.k0_2;
import hr.u1_2;

import java.util.concurrent.Executor;

public interface DispatcherProvider {
    Executor getMainExecutor();

    ControlledExecutor getSerialExecutor();

    default void dispatch(Runnable task) {
        getSerialExecutor().execute(task);
    }

    /**
     * This default calls u1_2.b on every invocation. Implementations may cache the result instead.
     */
    default k0_2 getDispatcher() {
        return u1_2.b(getSerialExecutor());
    }
}
