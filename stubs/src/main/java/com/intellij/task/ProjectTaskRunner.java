// Stand-in for the host platform's ProjectTaskRunner: the extension that runs the project tasks it accepts.
package com.intellij.task;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.concurrency.Promise;

public abstract class ProjectTaskRunner {
  public interface Result {
    boolean isAborted();

    boolean hasErrors();
  }

  public abstract boolean canRun(@NotNull ProjectTask projectTask);

  public boolean canRun(@NotNull Project project, @NotNull ProjectTask projectTask) { return canRun(projectTask); }

  public abstract Promise<Result> run(@NotNull Project project, @NotNull ProjectTaskContext context, ProjectTask @NotNull ... tasks);
}
