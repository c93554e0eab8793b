// Stand-in for the host platform's ThreadContext: the coroutine context a thread carries; the stand-in keeps none.
package com.intellij.concurrency;

import com.intellij.openapi.application.AccessToken;

public final class ThreadContext {
  private ThreadContext() { }

  /** Clears the thread's context until the token is closed. */
  public static AccessToken resetThreadContext() { return AccessToken.EMPTY_ACCESS_TOKEN; }
}
