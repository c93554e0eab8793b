// Stand-in for the host platform's JpsProjectLoadingManager: runs code once the project's module model is loaded (at once here).
package com.intellij.workspaceModel.ide;

import com.intellij.openapi.project.Project;

public final class JpsProjectLoadingManager {
  private JpsProjectLoadingManager() { }

  public static JpsProjectLoadingManager getInstance(Project project) { return new JpsProjectLoadingManager(); }

  public void jpsProjectLoaded(Runnable action) { action.run(); }
}
