// Stand-in for the host platform's ProgressIndicator: the progress and cancellation of a running task.
package com.intellij.openapi.progress;

public interface ProgressIndicator {
  boolean isCanceled();

  void cancel();

  default void checkCanceled() {
    if (isCanceled()) throw new ProcessCanceledException();
  }

  default void setText(String text) { }

  default String getText() { return null; }

  default void setText2(String text) { }

  default void setFraction(double fraction) { }

  default double getFraction() { return 0; }

  default void setIndeterminate(boolean indeterminate) { }

  default boolean isRunning() { return !isCanceled(); }
}
