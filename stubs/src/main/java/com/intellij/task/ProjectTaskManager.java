// Stand-in for the host platform's ProjectTaskManager: hands project tasks to the registered project task runners.
package com.intellij.task;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.concurrency.AsyncPromise;
import org.jetbrains.concurrency.Promise;

public class ProjectTaskManager {
  private static final Logger LOG = Logger.getInstance(ProjectTaskManager.class);
  private static final ExtensionPointName<ProjectTaskRunner> RUNNERS = ExtensionPointName.create("com.intellij.projectTaskRunner");
  private final Project myProject;

  public ProjectTaskManager(@NotNull Project project) { myProject = project; }

  public static ProjectTaskManager getInstance(@NotNull Project project) { return project.getService(ProjectTaskManager.class); }

  public interface Result {
    boolean isAborted();

    boolean hasErrors();
  }

  /** The task of building [buildableElement] (such as a build configuration), all of it unless [isIncrementalBuild]. */
  public ProjectTask createBuildTask(boolean isIncrementalBuild, Object buildableElement) {
    return new ProjectModelBuildTask<Object>() {
      @Override public Object getBuildableElement() { return buildableElement; }

      @Override public boolean isIncrementalBuild() { return isIncrementalBuild; }

      @Override public String toString() { return "build " + buildableElement; }
    };
  }

  public Promise<Result> run(ProjectTask @NotNull ... tasks) { return run(new ProjectTaskContext(), tasks); }

  /** Each task goes to the first registered runner that accepts it; the runners run one after another. */
  public Promise<Result> run(@NotNull ProjectTaskContext context, ProjectTask @NotNull ... tasks) {
    Map<ProjectTaskRunner, List<ProjectTask>> byRunner = new LinkedHashMap<>();
    boolean unhandled = false;
    for (ProjectTask task : tasks) {
      ProjectTaskRunner runner = RUNNERS.getExtensionList(myProject).stream().filter(r -> r.canRun(myProject, task)).findFirst().orElse(null);
      if (runner == null) {
        LOG.warn("no project task runner for " + task);
        unhandled = true;
      }
      else {
        byRunner.computeIfAbsent(runner, r -> new ArrayList<>()).add(task);
      }
    }
    boolean errors = unhandled;
    AsyncPromise<Result> promise = new AsyncPromise<>();
    ApplicationManager.getApplication().executeOnPooledThread(() -> {
      boolean aborted = false, failed = errors;
      for (Map.Entry<ProjectTaskRunner, List<ProjectTask>> entry : byRunner.entrySet()) {
        try {
          ProjectTaskRunner.Result result =
            entry.getKey().run(myProject, context, entry.getValue().toArray(new ProjectTask[0])).blockingGet(Integer.MAX_VALUE);
          aborted |= result == null || result.isAborted();
          failed |= result == null || result.hasErrors();
        }
        catch (Throwable t) {
          LOG.warn("project task runner " + entry.getKey().getClass().getName() + " failed", t);
          failed = true;
        }
      }
      boolean isAborted = aborted, hasErrors = failed;
      LOG.info("project tasks finished" + (isAborted ? ", aborted" : "") + (hasErrors ? ", with errors" : ""));
      promise.setResult(new Result() {
        @Override public boolean isAborted() { return isAborted; }

        @Override public boolean hasErrors() { return hasErrors; }
      });
    });
    return promise;
  }
}
