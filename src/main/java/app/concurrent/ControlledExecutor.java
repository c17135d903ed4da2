/*
 * Declares an Executor that can also report whether it is active.
 */
package app.concurrent;

import java.util.concurrent.Executor;

public interface ControlledExecutor extends Executor {
    boolean isActive();
}
