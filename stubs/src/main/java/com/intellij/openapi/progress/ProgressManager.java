// Stand-in for the host platform's ProgressManager: the progress of the current thread and running tasks under one.
package com.intellij.openapi.progress;

public class ProgressManager {
  private static final ProgressManager INSTANCE = new ProgressManager();
  private static final ThreadLocal<ProgressIndicator> CURRENT = new ThreadLocal<>();

  public static ProgressManager getInstance() { return INSTANCE; }

  public static ProgressIndicator getGlobalProgressIndicator() { return CURRENT.get(); }

  public static void checkCanceled() {
    ProgressIndicator indicator = CURRENT.get();
    if (indicator != null) indicator.checkCanceled();
    if (Thread.currentThread().isInterrupted()) throw new ProcessCanceledException();
  }

  public ProgressIndicator getProgressIndicator() { return CURRENT.get(); }

  /** Runs [process] with [indicator] as the current thread's progress. */
  public void executeProcessUnderProgress(Runnable process, ProgressIndicator indicator) {
    ProgressIndicator old = CURRENT.get();
    CURRENT.set(indicator);
    try {
      process.run();
    }
    finally {
      CURRENT.set(old);
    }
  }

  public void runProcess(Runnable process, ProgressIndicator indicator) { executeProcessUnderProgress(process, indicator); }

  /** Runs the task here, under a fresh progress, and gives its result. */
  public <T, E extends Exception> T run(Task.WithResult<T, E> task) throws E {
    EmptyProgressIndicator indicator = new EmptyProgressIndicator();
    ProgressIndicator old = CURRENT.get();
    CURRENT.set(indicator);
    try {
      return task.compute(indicator);
    }
    finally {
      CURRENT.set(old);
    }
  }

  /** Runs the task here, under a fresh progress. */
  public void run(Task task) {
    EmptyProgressIndicator indicator = new EmptyProgressIndicator();
    com.intellij.openapi.application.Application app = com.intellij.openapi.application.ApplicationManager.getApplication();
    ProgressManagerListener listeners = app == null ? null : app.getMessageBus().syncPublisher(ProgressManagerListener.TOPIC);
    if (listeners != null) listeners.beforeTaskStart(task, indicator);
    try {
      executeProcessUnderProgress(() -> task.run(indicator), indicator);
    }
    finally {
      if (listeners != null) listeners.afterTaskFinished(task);
    }
  }
}
