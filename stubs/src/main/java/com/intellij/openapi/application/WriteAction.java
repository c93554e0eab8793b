// Stand-in for the host platform's WriteAction: runs a change of the model under the write lock (one thread here).
package com.intellij.openapi.application;

import com.intellij.util.ThrowableRunnable;

public final class WriteAction {
  private WriteAction() { }

  public static <E extends Throwable> void run(ThrowableRunnable<E> action) throws E {
    ApplicationManager.getApplication().runWriteAction((com.intellij.openapi.util.ThrowableComputable<Object, E>)() -> {
      action.run();
      return null;
    });
  }

  /** Runs [action] on the UI thread under the write lock and waits for it. */
  public static <E extends Throwable> void runAndWait(ThrowableRunnable<E> action) throws E {
    Throwable[] failure = new Throwable[1];
    ApplicationManager.getApplication().invokeAndWait(() -> {
      try {
        run(action);
      }
      catch (Throwable t) {
        failure[0] = t;
      }
    });
    if (failure[0] != null) {
      @SuppressWarnings("unchecked") E e = (E)failure[0];
      throw e;
    }
  }
}
