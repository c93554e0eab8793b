// Stand-in for the host platform's ProgressIndicatorProvider: the progress of the current thread.
package com.intellij.openapi.progress;

public abstract class ProgressIndicatorProvider {
  public static ProgressIndicator getGlobalProgressIndicator() { return ProgressManager.getGlobalProgressIndicator(); }

  public static void checkCanceled() { ProgressManager.checkCanceled(); }
}
