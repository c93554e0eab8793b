// Stand-in for the host platform's Disposer: a parent-child tree of disposables, disposed children first.
package com.intellij.openapi.util;

import com.intellij.openapi.Disposable;

import java.util.*;

public final class Disposer {
  private static final Map<Disposable, List<Disposable>> children = new IdentityHashMap<>();
  private static final Map<Disposable, Boolean> disposed = Collections.synchronizedMap(new WeakHashMap<>());

  private Disposer() { }

  public static Disposable newDisposable() {
    return newDisposable("newDisposable");
  }

  public static Disposable newDisposable(String debugName) {
    return new Disposable() {
      @Override public void dispose() { }
      @Override public String toString() { return debugName; }
    };
  }

  public static Disposable newDisposable(Disposable parent) { return newDisposable(parent, "newDisposable"); }

  public static Disposable newDisposable(Disposable parent, String debugName) {
    Disposable d = newDisposable(debugName);
    register(parent, d);
    return d;
  }

  public static CheckedDisposable newCheckedDisposable(Disposable parent, String debugName) {
    CheckedDisposable d = new CheckedDisposable() {
      @Override public boolean isDisposed() { return Disposer.isDisposed(this); }
      @Override public void dispose() { }
      @Override public String toString() { return debugName; }
    };
    register(parent, d);
    return d;
  }

  public static synchronized void register(Disposable parent, Disposable child) {
    if (isDisposed(parent)) {
      dispose(child);
      return;
    }
    children.computeIfAbsent(parent, k -> new ArrayList<>()).add(child);
  }

  public static boolean isDisposed(Disposable d) {
    return disposed.containsKey(d);
  }

  public static void dispose(Disposable d) {
    List<Disposable> kids;
    synchronized (Disposer.class) {
      if (disposed.put(d, Boolean.TRUE) != null) return;
      kids = children.remove(d);
      for (List<Disposable> list : children.values()) list.remove(d);
    }
    if (kids != null) {
      for (int i = kids.size() - 1; i >= 0; i--) dispose(kids.get(i));
    }
    d.dispose();
  }

  public static CheckedDisposable newCheckedDisposable() { return newCheckedDisposable("newCheckedDisposable"); }

  public static CheckedDisposable newCheckedDisposable(String debugName) {
    return new CheckedDisposable() {
      @Override public boolean isDisposed() { return Disposer.isDisposed(this); }
      @Override public void dispose() { }
      @Override public String toString() { return debugName; }
    };
  }
}
