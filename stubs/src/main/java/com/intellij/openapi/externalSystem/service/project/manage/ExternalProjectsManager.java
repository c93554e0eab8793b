// Stand-in for the host platform's ExternalProjectsManager: the linked external projects of a project and their watcher.
package com.intellij.openapi.externalSystem.service.project.manage;

import com.intellij.openapi.project.Project;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ExternalProjectsManager {
  protected final Project myProject;
  private final Watcher watcher = new Watcher();

  public ExternalProjectsManager(Project project) { myProject = project; }

  public static ExternalProjectsManager getInstance(Project project) { return ExternalProjectsManagerImpl.getInstance(project); }

  public Watcher getExternalProjectsWatcher() { return watcher; }

  /** Runs [runnable] once the imported project data is available: at once here, where it is kept in memory. */
  public void runWhenInitialized(Runnable runnable) { runnable.run(); }

  /** Imports again each external project directory marked as changed: once for the marks made before its import starts. */
  public class Watcher {
    private final Set<String> dirty = ConcurrentHashMap.newKeySet();

    public void markDirty(String projectPath) {
      if (dirty.add(projectPath)) stubs.host.ProjectTracker.reimport(myProject, projectPath, () -> dirty.remove(projectPath));
    }
  }
}
