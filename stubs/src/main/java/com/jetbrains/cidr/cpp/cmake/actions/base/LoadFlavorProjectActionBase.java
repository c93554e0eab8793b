// Stand-in for the CMake engine's LoadFlavorProjectActionBase: loads a project's CMake project (the stand-in loads the
// CMakeLists.txt of the project's folder).
package com.jetbrains.cidr.cpp.cmake.actions.base;

import com.intellij.openapi.project.Project;
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace;

public abstract class LoadFlavorProjectActionBase {
  /** True when the project has a CMake project to load. */
  public static boolean canLoadWorkspace(Project project) { return !project.isDefault() && CMakeWorkspace.getInstance(project).isCMakeProject(); }

  public static void selectAndLoadCMakeProject(Project project) {
    if (canLoadWorkspace(project)) CMakeWorkspace.getInstance(project).reload();
  }
}
