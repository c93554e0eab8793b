// Stand-in for the host platform's AsyncPromise: a promise that its owner settles, kept in a CompletableFuture.
package org.jetbrains.concurrency;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AsyncPromise<T> implements Promise<T> {
  private final CompletableFuture<T> myFuture = new CompletableFuture<>();

  public void setResult(@Nullable T t) { myFuture.complete(t); }

  public boolean setError(@NotNull Throwable error) { return myFuture.completeExceptionally(error); }

  public boolean cancel() { return myFuture.cancel(false); }

  /** Whether this promise has settled, in any way. */
  public boolean isDone() { return myFuture.isDone(); }

  /** The future that settles with [promise]; for another kind of promise, a thread waits for it. */
  public static <T> @NotNull CompletableFuture<T> futureOf(@NotNull Promise<T> promise) {
    if (promise instanceof AsyncPromise) return ((AsyncPromise<T>)promise).myFuture;
    return CompletableFuture.supplyAsync(() -> {
      try {
        return promise.blockingGet(Integer.MAX_VALUE);
      }
      catch (Exception e) {
        throw new java.util.concurrent.CompletionException(e);
      }
    });
  }

  /** The future that settles with this promise. */
  public @NotNull CompletableFuture<T> asCompletableFuture() { return myFuture; }

  @Override
  public @NotNull State getState() {
    if (!myFuture.isDone()) return State.PENDING;
    return myFuture.isCompletedExceptionally() ? State.REJECTED : State.SUCCEEDED;
  }

  @Override
  public @Nullable T blockingGet(int timeout) throws ExecutionException, InterruptedException {
    try {
      return myFuture.get(timeout, TimeUnit.MILLISECONDS);
    }
    catch (TimeoutException e) {
      return null;
    }
  }
}
