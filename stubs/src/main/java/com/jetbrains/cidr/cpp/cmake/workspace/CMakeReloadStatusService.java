// Stand-in for the CMake engine's CMakeReloadStatusService: whether a project's CMake files changed since its last load.
package com.jetbrains.cidr.cpp.cmake.workspace;

import com.intellij.openapi.project.Project;

public final class CMakeReloadStatusService {
  private volatile boolean myReloadNeeded;

  public static CMakeReloadStatusService getInstance(Project project) { return project.getService(CMakeReloadStatusService.class); }

  public boolean isReloadNeeded() { return myReloadNeeded; }

  public void setReloadNeeded(boolean reloadNeeded) { myReloadNeeded = reloadNeeded; }
}
