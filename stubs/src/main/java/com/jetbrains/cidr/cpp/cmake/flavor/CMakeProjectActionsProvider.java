// Stand-in for the CMake engine's CMakeProjectActionsProvider: the actions a CMake flavor offers; reload runs cmake
// on the project again.
package com.jetbrains.cidr.cpp.cmake.flavor;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import stubs.host.CMakeProject;
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspaceReloadTask;

public class CMakeProjectActionsProvider {
  private final AnAction myReloadAction = new AnAction("Reload CMake Project") {
    @Override
    public void actionPerformed(AnActionEvent e) {
      if (e.getProject() != null) CMakeProject.getInstance(e.getProject()).scheduleReload(CMakeWorkspaceReloadTask.force());
    }
  };

  public AnAction getReloadAction() { return myReloadAction; }
}
