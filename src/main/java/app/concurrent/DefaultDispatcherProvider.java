package app.concurrent;

import android.os.Handler;
import android.os.Looper;

import app.executor.SerialExecutor;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.ExecutorsKt;

import java.util.concurrent.Executor;

public class DefaultDispatcherProvider implements DispatcherProvider {
    public final CoroutineDispatcher dispatcher;
    public final SerialExecutor serialExecutor;
    /**
     * Bound to the main looper at construction, so mainExecutor posts to the main thread whichever
     * thread creates the provider.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    // Runs tasks on the main thread by posting them to the main looper.
    public final Executor mainExecutor = new Executor() {
        @Override
        public void execute(Runnable runnable) {
            DefaultDispatcherProvider.this.mainHandler.post(runnable);
        }
    };

    public DefaultDispatcherProvider(Executor serialExecutor) {
        // The dispatcher is built from the SerialExecutor wrapper rather than the raw executor, so
        // work sent through it and through dispatch() shares one queue.
        this.serialExecutor = new SerialExecutor(serialExecutor);
        this.dispatcher = ExecutorsKt.from(this.serialExecutor);
    }

    @Override
    public Executor getMainExecutor() {
        return this.mainExecutor;
    }

    @Override
    public SerialExecutor getSerialExecutor() {
        return this.serialExecutor;
    }

    @Override
    public CoroutineDispatcher getDispatcher() {
        // Returns the instance built once in the constructor instead of the interface default,
        // which calls ExecutorsKt.from on each call.
        return this.dispatcher;
    }
}
