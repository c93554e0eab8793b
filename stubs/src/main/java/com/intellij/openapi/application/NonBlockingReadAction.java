// Stand-in for the host platform's non-blocking read action: the work runs on the given executor (the stand-in has no
// read lock to wait for), unless an expiry condition already holds; its result is then handed to the UI thread.
package com.intellij.openapi.application;

import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

public final class NonBlockingReadAction<T> {
  private final Callable<? extends T> computation;
  private final List<BooleanSupplier> expiry = new ArrayList<>();
  private Consumer<? super T> uiFinish;

  NonBlockingReadAction(Callable<? extends T> computation) { this.computation = computation; }

  public NonBlockingReadAction<T> expireWhen(BooleanSupplier condition) {
    expiry.add(condition);
    return this;
  }

  public NonBlockingReadAction<T> withDocumentsCommitted(Project project) { return this; }

  public NonBlockingReadAction<T> finishOnUiThread(ModalityState state, Consumer<? super T> consumer) {
    uiFinish = consumer;
    return this;
  }

  private boolean expired() {
    for (BooleanSupplier condition : expiry) if (condition.getAsBoolean()) return true;
    return false;
  }

  public CompletableFuture<T> submit(Executor executor) {
    CompletableFuture<T> future = new CompletableFuture<>();
    executor.execute(() -> {
      if (expired()) { future.cancel(false); return; }
      try {
        T result = ReadAction.compute(computation::call);
        if (uiFinish != null) ApplicationManager.getApplication().invokeLater(() -> { if (!expired()) uiFinish.accept(result); });
        future.complete(result);
      }
      catch (Throwable t) {
        future.completeExceptionally(t);
      }
    });
    return future;
  }
}
