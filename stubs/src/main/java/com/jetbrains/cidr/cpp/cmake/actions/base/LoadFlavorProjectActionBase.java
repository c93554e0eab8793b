// Stand-in for the CMake engine's LoadFlavorProjectActionBase: loads a project's CMake project (the stand-in loads the
// CMakeLists.txt of the project's folder).
package com.jetbrains.cidr.cpp.cmake.actions.base;

import com.intellij.openapi.project.Project;
import stubs.host.CMakeProject;

public abstract class LoadFlavorProjectActionBase {
  /** True when the project has a CMake project to load. */
  public static boolean canLoadWorkspace(Project project) { return !project.isDefault() && CMakeProject.getInstance(project).isCMakeProject(); }

  public static void selectAndLoadCMakeProject(Project project) {
    if (canLoadWorkspace(project)) CMakeProject.getInstance(project).reload();
  }
}
