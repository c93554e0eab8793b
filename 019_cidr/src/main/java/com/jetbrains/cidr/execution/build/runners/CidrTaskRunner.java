package com.jetbrains.cidr.execution.build.runners;

import com.intellij.openapi.project.Project;
import com.intellij.task.ProjectTask;
import com.intellij.task.ProjectTaskContext;
import com.intellij.task.ProjectTaskRunner;
import java.util.Collection;
import java.util.Collections;
import kotlin.coroutines.Continuation;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.concurrency.Promise;

/**
 * Runs one kind of project task for a {@link CidrProjectTaskRunner}. Kotlin sees {@code executeTask} as
 * {@code suspend fun executeTask(project, task, sessionId, context): Promise<ProjectTaskRunner.Result>}; it is
 * declared here in Java so that implementations may type the result as {@code Result} or {@code Result?}.
 */
public interface CidrTaskRunner {
  Object executeTask(@NotNull Project project,
                     @NotNull ProjectTask task,
                     @NotNull Object sessionId,
                     @NotNull ProjectTaskContext context,
                     @NotNull Continuation<? super Promise<ProjectTaskRunner.Result>> continuation);

  /** The tasks that running {@code task} takes, in order; a task is itself by default. */
  default @NotNull Collection<ProjectTask> expandTask(@NotNull ProjectTask task) {
    return Collections.singletonList(task);
  }
}
