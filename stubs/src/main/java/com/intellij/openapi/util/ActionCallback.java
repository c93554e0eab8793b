// Stand-in for the host platform's ActionCallback: a done-or-rejected signal that runs its waiters once it settles.
package com.intellij.openapi.util;

import java.util.ArrayList;
import java.util.List;

public class ActionCallback {
  private enum State { PENDING, DONE, REJECTED }

  public static final ActionCallback DONE = new ActionCallback().setDone();
  public static final ActionCallback REJECTED = new ActionCallback().setRejected();

  private State state = State.PENDING;
  private String error;
  private final List<Runnable> done = new ArrayList<>();
  private final List<Runnable> rejected = new ArrayList<>();

  public ActionCallback() { }

  /** A callback named for the log; the name is not kept. */
  public ActionCallback(String name) { }

  public final ActionCallback setDone() { return settle(State.DONE, null); }

  public final ActionCallback setRejected() { return settle(State.REJECTED, null); }

  public final ActionCallback reject(String error) { return settle(State.REJECTED, error); }

  private ActionCallback settle(State to, String err) {
    List<Runnable> run;
    synchronized (this) {
      if (state != State.PENDING) return this;
      state = to;
      error = err;
      run = new ArrayList<>(to == State.DONE ? done : rejected);
      done.clear();
      rejected.clear();
    }
    for (Runnable r : run) r.run();
    return this;
  }

  public synchronized boolean isDone() { return state == State.DONE; }

  public synchronized boolean isRejected() { return state == State.REJECTED; }

  public synchronized boolean isProcessed() { return state != State.PENDING; }

  public synchronized String getError() { return error; }

  public final ActionCallback doWhenDone(Runnable runnable) { return when(State.DONE, runnable); }

  public final ActionCallback doWhenRejected(Runnable runnable) { return when(State.REJECTED, runnable); }

  public final ActionCallback doWhenProcessed(Runnable runnable) {
    when(State.DONE, runnable);
    return when(State.REJECTED, runnable);
  }

  private ActionCallback when(State on, Runnable runnable) {
    synchronized (this) {
      if (state == State.PENDING) {
        (on == State.DONE ? done : rejected).add(runnable);
        return this;
      }
      if (state != on) return this;
    }
    runnable.run();
    return this;
  }
}
