// Stand-in for the host platform's ExpirableExecutor: an executor whose work ends when any of its disposables is disposed.
package com.intellij.openapi.application;

import com.intellij.openapi.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public final class ExpirableExecutor {
  private final Executor executor;
  private final List<Disposable> expireWith;

  private ExpirableExecutor(Executor executor, List<Disposable> expireWith) {
    this.executor = executor;
    this.expireWith = expireWith;
  }

  public static ExpirableExecutor on(Executor executor) { return new ExpirableExecutor(executor, List.of()); }

  public ExpirableExecutor expireWith(Disposable parentDisposable) {
    List<Disposable> all = new ArrayList<>(expireWith);
    all.add(parentDisposable);
    return new ExpirableExecutor(executor, all);
  }

  public Executor getExecutor() { return executor; }

  public List<Disposable> getDisposables() { return expireWith; }
}
