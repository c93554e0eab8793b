// Stand-in for the host platform's Task: work run under a progress, with its project and title.
package com.intellij.openapi.progress;

import com.intellij.openapi.project.Project;

public abstract class Task {
  protected final Project myProject;
  protected String myTitle;
  private final boolean myCanBeCancelled;

  public Task(Project project, String title, boolean canBeCancelled) {
    myProject = project;
    myTitle = title;
    myCanBeCancelled = canBeCancelled;
  }

  public abstract void run(ProgressIndicator indicator);

  public Project getProject() { return myProject; }

  public String getTitle() { return myTitle; }

  public boolean isCancellable() { return myCanBeCancelled; }

  public void queue() { ProgressManager.getInstance().run(this); }

  public abstract static class Backgroundable extends Task {
    public Backgroundable(Project project, String title) { super(project, title, true); }

    public Backgroundable(Project project, String title, boolean canBeCancelled) { super(project, title, canBeCancelled); }

    public Backgroundable(Project project, String title, boolean canBeCancelled, PerformInBackgroundOption option) {
      super(project, title, canBeCancelled);
    }
  }

  public abstract static class Modal extends Task {
    public Modal(Project project, String title, boolean canBeCancelled) { super(project, title, canBeCancelled); }
  }

  public abstract static class WithResult<T, E extends Exception> extends Task {
    private T myResult;
    private Exception myError;

    public WithResult(Project project, String title, boolean canBeCancelled) { super(project, title, canBeCancelled); }

    protected abstract T compute(ProgressIndicator indicator) throws E;

    @Override public final void run(ProgressIndicator indicator) {
      try {
        myResult = compute(indicator);
      }
      catch (Exception e) {
        myError = e;
      }
    }

    @SuppressWarnings("unchecked")
    public T getResult() throws E {
      if (myError != null) throw (E)myError;
      return myResult;
    }
  }
}
