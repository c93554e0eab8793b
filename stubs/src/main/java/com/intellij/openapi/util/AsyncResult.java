// Stand-in for the host platform's AsyncResult: a result that comes later, handed to the handlers given for it.
package com.intellij.openapi.util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class AsyncResult<T> {
  private final List<Consumer<? super T>> handlers = new CopyOnWriteArrayList<>();
  private volatile boolean done;
  private volatile T result;

  /** Calls [handler] with the result once it is there, at once if it is already. */
  public AsyncResult<T> doWhenDone(Consumer<? super T> handler) {
    synchronized (this) {
      if (!done) {
        handlers.add(handler);
        return this;
      }
    }
    handler.accept(result);
    return this;
  }

  public AsyncResult<T> setDone(T result) {
    synchronized (this) {
      this.result = result;
      done = true;
    }
    for (Consumer<? super T> handler : handlers) handler.accept(result);
    handlers.clear();
    return this;
  }
}
