// Stand-in for the host platform's StartupManager: runs an action once the project is open (at once, in the stand-in,
// whose projects are open as soon as they exist).
package com.intellij.openapi.startup;

import com.intellij.openapi.project.Project;

public class StartupManager {
  private final Project project;

  private StartupManager(Project project) { this.project = project; }

  public static StartupManager getInstance(Project project) { return new StartupManager(project); }

  public void runWhenProjectIsInitialized(Runnable action) {
    if (!project.isDisposed()) action.run();
  }

  public void runAfterOpened(Runnable action) { runWhenProjectIsInitialized(action); }
}
