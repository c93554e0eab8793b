// Stand-in for the host platform's Java view of the bridge from an rd lifetime to a disposable.
package com.intellij.openapi.rd;

import com.intellij.openapi.Disposable;
import com.jetbrains.rd.util.lifetime.Lifetime;

public final class LifetimeDisposableExKt {
  private LifetimeDisposableExKt() { }

  /** A disposable disposed when [lifetime] ends. */
  public static Disposable createNestedDisposable(Lifetime lifetime, String debugName) {
    return DisposablesKt.createNestedDisposable(lifetime, debugName);
  }
}
