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

  /** The promise of what [done] gives for this promise's value; it fails when this one does. */
  default <R> @NotNull Promise<R> thenAsync(@NotNull java.util.function.Function<? super T, ? extends Promise<R>> done) {
    AsyncPromise<R> result = new AsyncPromise<>();
    AsyncPromise.futureOf(this).whenComplete((value, error) -> {
      if (error != null) {
        result.setError(error);
        return;
      }
      try {
        AsyncPromise.futureOf(done.apply(value)).whenComplete((v, e) -> {
          if (e != null) result.setError(e); else result.setResult(v);
        });
      }
      catch (Throwable t) {
        result.setError(t);
      }
    });
    return result;
  }

  /** The promise of what [done] gives for this promise's value; it fails when this one does. */
  default <R> @NotNull Promise<R> then(@NotNull java.util.function.Function<? super T, ? extends R> done) {
    AsyncPromise<R> result = new AsyncPromise<>();
    AsyncPromise.futureOf(this).whenComplete((value, error) -> {
      if (error != null) { result.setError(error); return; }
      try { result.setResult(done.apply(value)); } catch (Throwable t) { result.setError(t); }
    });
    return result;
  }

  /** Runs [handler] with the value once this promise succeeds; gives this promise. */
  default @NotNull Promise<T> onSuccess(@NotNull java.util.function.Consumer<? super T> handler) {
    AsyncPromise.futureOf(this).thenAccept(handler);
    return this;
  }

  /** Runs [handler] with the error once this promise fails; gives this promise. */
  default @NotNull Promise<T> onError(@NotNull java.util.function.Consumer<? super Throwable> handler) {
    AsyncPromise.futureOf(this).whenComplete((value, error) -> { if (error != null) handler.accept(error); });
    return this;
  }

  /** Runs [processed] with the value (null on failure) once this promise settles; gives a promise that settles after it. */
  default @NotNull Promise<T> onProcessed(@NotNull java.util.function.Consumer<? super T> processed) {
    AsyncPromise<T> result = new AsyncPromise<>();
    AsyncPromise.futureOf(this).whenComplete((value, error) -> {
      processed.accept(error == null ? value : null);
      if (error != null) result.setError(error); else result.setResult(value);
    });
    return result;
  }
}
