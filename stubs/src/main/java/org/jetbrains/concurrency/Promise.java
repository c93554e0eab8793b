// Stand-in for the host platform's Promise: a result that arrives later.
package org.jetbrains.concurrency;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Promise<T> {
  enum State { PENDING, SUCCEEDED, REJECTED }

  @NotNull State getState();

  /** Waits up to [timeout] milliseconds; null if the promise is still pending then. */
  @Nullable T blockingGet(int timeout) throws TimeoutException, ExecutionException, InterruptedException;
}
